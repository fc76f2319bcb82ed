package shared.app.util.image;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap: each pixel becomes the mean of the square of the given radius around it (a box
 * blur, one horizontal and one vertical pass, edges clamped). The source is left as it was.
 */
public final class BlurUtil {
    private BlurUtil() {
    }

    public static Bitmap blur(Context context, Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] pass = new int[w * h];
        boxPass(pixels, pass, w, h, 1, w, radius);
        boxPass(pass, pixels, h, w, w, 1, radius);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** Averages along lines of length len (step apart), there being count lines (stride apart). */
    private static void boxPass(int[] in, int[] out, int len, int count, int step, int stride, int radius) {
        for (int line = 0; line < count; line++) {
            int base = line * stride;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++, n++) {
                    int p = in[base + k * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
