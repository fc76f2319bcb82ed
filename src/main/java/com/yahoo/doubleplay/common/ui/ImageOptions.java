package com.yahoo.doubleplay.common.ui;

/** How an image load by {@link com.yahoo.doubleplay.common.util.ImageLoader} looks while it comes and when it fails. */
public final class ImageOptions {
    private ImageOptions() {}

    /** The options of one load: a placeholder drawable resource (0 for none) and a failure listener. */
    public static class Builder {
        public int placeholder;
        public ErrorListener onErrorListener;

        public Builder setPlaceholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        /** Told when the image can't be loaded; true marks the failure as handled. */
        public interface ErrorListener {
            boolean onError(Exception e);
        }
    }
}
