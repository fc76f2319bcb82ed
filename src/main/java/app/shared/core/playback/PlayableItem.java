package app.shared.core.playback;

import internal.news.core.presentation.stream.model.ContentItem;

/** A stream view that plays its item's video in place. */
public interface PlayableItem {
    String getUuid();

    /** The item that the view shows, or null before a bind. */
    ContentItem getPost();

    void setVideoPlayStatus(boolean isPlaying);
}
