package gif;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes a whole GIF at once into its frames, through the search view's decoder (Glide's), and
 * composes each as composeMode says: REPLACE keeps the frame's colours; LUMINANCE paints every
 * pixel in foregroundColor, with the pixel's brightness as its alpha. The stream is read a block
 * at a time into block. framePointer is the frame that getCurrentBitmap gives.
 */
public class GifDecoder {

    public enum ComposeMode {
        REPLACE, LUMINANCE
    }

    public ComposeMode composeMode = ComposeMode.REPLACE;
    public int foregroundColor;
    public byte[] block;
    public int blockSize;
    public final List<GifFrame> frames = new ArrayList<GifFrame>();
    /** Set once every frame is decoded, so a reader never sees a count ahead of the frames. */
    public volatile int frameCount;
    public int framePointer;

    /** Reads and decodes the GIF; false when it holds no frame that decodes. */
    public boolean read(InputStream in) throws IOException {
        if (block == null) {
            block = new byte[256];
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        while ((blockSize = in.read(block)) > 0) {
            data.write(block, 0, blockSize);
        }
        StandardGifDecoder decoder = new com.yahoo.mobile.client.share.search.ui.view.gif.GifDecoder();
        decoder.setDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
        if (decoder.read(data.toByteArray()) != StandardGifDecoder.STATUS_OK) {
            return false;
        }
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            decoder.advance();
            Bitmap frame = decoder.getNextFrame();
            if (frame == null) {
                break;
            }
            frames.add(new GifFrame(compose(frame.copy(Bitmap.Config.ARGB_8888, true)),
                    decoder.getDelay(decoder.getCurrentFrameIndex())));
        }
        frameCount = frames.size();
        return frameCount > 0;
    }

    private Bitmap compose(Bitmap bitmap) {
        if (composeMode == ComposeMode.LUMINANCE) {
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                int lum = (299 * Color.red(p) + 587 * Color.green(p) + 114 * Color.blue(p)) / 1000;
                pixels[i] = ((lum * Color.alpha(p) / 255) << 24) | (foregroundColor & 0xFFFFFF);
            }
            bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        return bitmap;
    }

    /** The frame at framePointer, or none outside the frames. */
    public Bitmap getCurrentBitmap() {
        int frame = framePointer;
        return frame >= 0 && frame < frameCount ? frames.get(frame).bitmap : null;
    }
}
