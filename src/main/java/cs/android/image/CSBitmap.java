package cs.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public final class CSBitmap
{
    private CSBitmap()
    {
    }

    /**
     * Scales the image file down, keeping its proportions, until it fits the size, and saves it
     * back as JPEG. A smaller image is left as it is.
     */
    public static void resizeImage(String path, int maxWidth, int maxHeight)
    {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null || bitmap.getWidth() <= maxWidth && bitmap.getHeight() <= maxHeight) return;
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        try (FileOutputStream out = new FileOutputStream(path))
        {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        catch (IOException e)
        {
            throw new IllegalStateException(path, e);
        }
    }
}
