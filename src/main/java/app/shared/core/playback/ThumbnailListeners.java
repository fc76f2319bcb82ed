package app.shared.core.playback;

import shared.news.core.common.ui.ImageRequest.ImageRequestBuilder.ImageErrorListener;

/** What a video thumbnail does when its image can't be loaded. */
public final class ThumbnailListeners {
    private ThumbnailListeners() {}

    /** Keeps the placeholder in place and marks the failure as handled. */
    public static final ImageErrorListener DEFAULT = error -> true;
}
