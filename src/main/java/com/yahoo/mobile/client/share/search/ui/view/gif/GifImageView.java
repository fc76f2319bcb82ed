package com.yahoo.mobile.client.share.search.ui.view.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

/**
 * Shows an animated GIF by decoding frames on a background thread and posting each one to the main
 * thread; the main-thread updater classes are not shown here.
 */
public class GifImageView extends ImageView implements Runnable {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    volatile Thread animationThread;
    GifDecoder decoder;
    Bitmap currentFrame;
    boolean staticImage;
    private volatile boolean running;

    private FrameListener frameListener = null;
    private long framesDisplayDuration = -1;

    public GifImageView(Context context) {
        super(context);

    }

    private final Runnable frameUpdater = new FrameUpdater(this);

    private final Runnable endRunnable = new FinishedRunnable(this);

    /**
     * Replaces the decoder and starts playback only if startAnimation was already called and no
     * thread is running. If decoding runs out of memory, the decoder is cleared so canStart stays
     * false.
     */
    public void setBytes(final byte[] bytes) {
        this.decoder = new GifDecoder();
        try {
            this.decoder.read(bytes);
        } catch (OutOfMemoryError e) {
            decoder = null;
            Log.e("GifDecoderView", e.getMessage(), e);
            return;
        }

        if (canStart()) {
            animationThread = new Thread(this);
            animationThread.start();
        }
    }

    /**
     * Returns frames displaying duration. Takes place when set. Otherwise default duration is used.
     * @return if -1 then default
     */
    public long getFramesDisplayDuration() {
        return framesDisplayDuration;
    }

    /**
     * Sets frames displaying duration, overrides default.
     * Set to -1 to use default.
     * @param framesDisplayDuration duration to set
     */
    public void setFramesDisplayDuration(final long framesDisplayDuration) {
        this.framesDisplayDuration = framesDisplayDuration;
    }

    public void startAnimation() {
        running = true;

        if (canStart()) {
            animationThread = new Thread(this);
            animationThread.start();
        }
    }

    public void stopAnimation() {
        // Clearing running first lets the loop exit at its next check even if the interrupt lands
        // outside sleep.
        running = false;

        if (animationThread != null) {
            animationThread.interrupt();
            animationThread = null;
        }
    }

    private boolean canStart() {
        // A thread starts only when running is set, a decoder exists and no previous thread is
        // alive, so repeated starts never spawn a second loop.
        return (running && (decoder != null) && (animationThread == null));
    }

    private boolean isActiveLoop() {
        return running && animationThread == Thread.currentThread();
    }

    public int getGifWidth() {
        // Throws if called before setBytes succeeds, because decoder is null until then.
        return decoder.getWidth();
    }

    public int getGifHeight() {
        return decoder.getHeight();
    }

    @Override
    public void run() {
        if (staticImage == false) {
            final int n = decoder.getFrameCount();

            do {
                // Each pass walks n frames, and the outer loop repeats the GIF until stopped. With
                // n of 0 the do-while ends after one empty pass.
                for (int ix = 0; ix < n && isActiveLoop(); ix++) {

                    try {
                        currentFrame = decoder.getNextFrame();
                        if (frameListener != null) {
                            // The listener may replace the frame, and whatever it returns is what
                            // gets drawn.
                            currentFrame = frameListener.onFrameAvailable(currentFrame);
                        }

                        // Checked again after the listener so a stop during frame processing posts
                        // no frame.
                        if (!isActiveLoop()) {
                            break;
                        }

                        // Views may only be touched on the main thread, so the frame is handed
                        // over by posting.
                        mainHandler.post(frameUpdater);
                    }
                    catch (ArrayIndexOutOfBoundsException e) {
                        Log.w("GifDecoderView", e);
                    }
                    catch (IllegalArgumentException e) {
                        Log.w("GifDecoderView", e);
                    }

                    if (!isActiveLoop()) {
                        break;
                    }

                    decoder.advance();

                    try {
                        // A positive override wins; -1 or 0 falls back to the GIF's own per-frame
                        // delay. Interrupts from stopAnimation wake the sleep and are swallowed
                        // here.
                        Thread.sleep((framesDisplayDuration > 0L ? framesDisplayDuration : decoder.getNextDelay()));
                    } catch (Exception e) {
                        // suppress any exceptions
                    }

                } // for
            } while (n > 0 && isActiveLoop());
        } else { // staticImage
            // A static image needs no loop, so the finish callback is posted at once.
            mainHandler.post(endRunnable);
        }
    }

    /**
     * Get a listener fired
     * when frame becomes available.
     * @return frame listener
     */
    public FrameListener getOnFrameAvailable() {
        return frameListener;
    }

    /**
     * Set a listener to be fired
     * when frame becomes available.
     * @param frameProcessor frame listener
     */
    public void setOnFrameAvailable(final FrameListener frameProcessor) {
        this.frameListener = frameProcessor;
    }
}
