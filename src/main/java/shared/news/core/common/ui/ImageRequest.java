package shared.news.core.common.ui;

import android.graphics.drawable.Drawable;

/** How an image load by {@link shared.news.core.common.util.ImageLoader} is made. */
public final class ImageRequest {
    private ImageRequest() {}

    /** The options of one load. */
    public static class ImageRequestBuilder {
        /** Shown while the image comes. */
        public Drawable placeholder;
        /** Told when the image can't be loaded. */
        public ImageErrorListener errorListener;
        /** Whether the image fades in over the placeholder. */
        public boolean fadeIn;
        /** Whether the image is decoded in full colour rather than the lighter 16-bit form. */
        public boolean highQuality;

        /** Told when the image can't be loaded; true marks the failure as handled. */
        public interface ImageErrorListener {
            boolean onError(Exception e);
        }
    }
}
