package gif;

import android.graphics.Bitmap;

/** One decoded frame of a GIF: its picture and how long it shows, in milliseconds. */
public class GifFrame {
    public final Bitmap bitmap;
    public final int delay;

    GifFrame(Bitmap bitmap, int delay) {
        this.bitmap = bitmap;
        this.delay = delay;
    }
}
