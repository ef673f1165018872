/*
 * Draws an activity's decor view into an ARGB_8888 bitmap after idling the main looper, then
 * writes it as a PNG, creating the parent directories first.
 */
package vip.songzi.chat.testing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves what an activity shows as a PNG. The test class needs {@code @GraphicsMode(GraphicsMode.Mode.NATIVE)}
 * (the default LEGACY mode draws no text) and a phone-sized {@code @Config(qualifiers = "w360dp-h640dp-xhdpi")}.
 */
public final class Screens {

    private Screens() {
    }

    public static File save(Activity activity, File file) throws IOException {
        // Runs pending main-looper work first, so the drawing shows the screen's latest state.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; Bitmap.createBitmap throws when the
        // width or height is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = file.getAbsoluteFile().getParentFile();
        // Fails only when the directory is still missing after mkdirs has tried.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
