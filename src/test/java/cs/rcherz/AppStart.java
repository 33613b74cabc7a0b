package cs.rcherz;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the server replacement, then HomeActivity as Android starts it, and a picture of its
 * screen in target/screen.png. Run it with mvn -q test -Dtest=AppStart.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest
{
    @Test
    public void start() throws Exception
    {
        startHome();
        View screen = home.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // The drawer slides open frame by frame, as it draws.
        for (int frame = 0; frame < 40; frame++)
        {
            screen.draw(new Canvas(bitmap));
            org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        try (FileOutputStream out = new FileOutputStream(new File("target", "screen.png")))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
