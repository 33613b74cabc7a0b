/*
 * Geometry on CSPoint: via Math.hypot, (0,0) to (3,4) gives 5.
 */
package cs.java.lang;

import cs.java.common.CSPoint;

public final class CSMath
{
    private CSMath()
    {
    }

    public static float getDistance(CSPoint a, CSPoint b)
    {
        return (float) Math.hypot(a.x() - b.x(), a.y() - b.y());
    }
}
