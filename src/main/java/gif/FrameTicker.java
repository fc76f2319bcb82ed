package gif;

import com.yahoo.mobile.client.share.animatedview.AnimatedView;

import java.io.IOException;
import java.io.InputStream;

/**
 * The animated view's two jobs: job 0 decodes its GIF off the UI thread and moves the view on
 * from decoding (to animating when there are several frames, else to its one bitmap); job 1 asks
 * for the next frame's draw.
 */
public class FrameTicker implements Runnable {
    /** The view's states and sub states that decoding moves it to. */
    private static final int STATE_GIF = 2;
    private static final int SUBSTATE_BITMAP_ONCE = 1;
    private static final int SUBSTATE_GIF_ANIMATE = 2;

    private final AnimatedView view;
    private final int job;

    public FrameTicker(AnimatedView view, int job) {
        this.view = view;
        this.job = job;
    }

    @Override
    public void run() {
        if (job != 0) {
            view.invalidate();
            return;
        }
        GifDecoder decoder = view.mGifDecoder;
        boolean animated = false;
        InputStream in = AnimatedView.openInputStream(view);
        if (in != null) {
            try {
                animated = decoder != null && decoder.read(in) && decoder.frameCount > 1;
            } catch (IOException e) {
                android.util.Log.w("AnimatedView", "The GIF could not be read", e);
            } finally {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        // A newer decode has replaced this one: it moves the view on itself.
        if (decoder != view.mGifDecoder) {
            return;
        }
        view.mSubState = animated ? SUBSTATE_GIF_ANIMATE : SUBSTATE_BITMAP_ONCE;
        view.mState = STATE_GIF;
        view.postInvalidate();
    }
}
