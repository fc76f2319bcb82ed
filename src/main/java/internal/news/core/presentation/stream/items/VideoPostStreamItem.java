package internal.news.core.presentation.stream.items;

import internal.news.core.presentation.stream.model.ContentItem;

/** A video post of the stream. */
public class VideoPostStreamItem extends ContentItem {
    public boolean isLive;
    public final Video video = new Video();

    /** The post's video. */
    public static class Video {
        public long lengthSeconds;
    }
}
