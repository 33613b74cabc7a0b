/*
 * An immutable float point with value equality, so it can key a hash map: equals compares both
 * coordinates with ==, hashCode combines them as hash(x) * 31 + hash(y), and toString gives
 * "1.5,2.0".
 */
package cs.java.common;

/**
 * A point compared by value.
 */
public class CSPoint
{
    private final float _x;
    private final float _y;

    public CSPoint(float x, float y)
    {
        _x = x;
        _y = y;
    }

    public float x()
    {
        return _x;
    }

    public float y()
    {
        return _y;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof CSPoint && ((CSPoint) o)._x == _x && ((CSPoint) o)._y == _y;
    }

    @Override
    public int hashCode()
    {
        return Float.hashCode(_x) * 31 + Float.hashCode(_y);
    }

    @Override
    public String toString()
    {
        return _x + "," + _y;
    }
}
