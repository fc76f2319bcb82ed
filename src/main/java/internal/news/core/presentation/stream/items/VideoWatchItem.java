package internal.news.core.presentation.stream.items;

import internal.news.core.presentation.stream.model.StreamItem;

import java.util.List;

/** The stream's watch module: the videos that its pager pages through (null when it has none). */
public class VideoWatchItem {
    private final List<StreamItem> videos;

    public VideoWatchItem(List<StreamItem> videos) {
        this.videos = videos;
    }

    public List<StreamItem> getVideos() {
        return videos;
    }
}
