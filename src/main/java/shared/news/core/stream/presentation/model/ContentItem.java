package shared.news.core.stream.presentation.model;

import shared.news.core.stream.presentation.component.CoverItem;

/** A piece of content of the stream: its id, title and cover. */
public class ContentItem implements CoverItem {
    public final Info info = new Info();
    public String title;
    public String imageUrl;
    public String description;
    public boolean video;

    /** What identifies the content. */
    public static class Info {
        public String id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String getId() {
        return info.id;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public boolean hasVideo() {
        return video;
    }
}
