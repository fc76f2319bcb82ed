package com.doubleplay.core.common.image;

/** How an image load by {@link com.doubleplay.core.common.util.ImageLoader} is made. */
public final class ImageRequest {
    private ImageRequest() {}

    /** The options of one load: the listener told when it fails. */
    public static class ImageRequestBuilder {
        public ImageErrorListener errorListener;

        /** Told when the image can't be loaded; true marks the failure as handled. */
        public interface ImageErrorListener {
            boolean onError(Exception e);
        }
    }
}
