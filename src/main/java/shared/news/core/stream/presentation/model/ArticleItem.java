package shared.news.core.stream.presentation.model;

import shared.news.core.stream.presentation.component.CoverItem;

/** A story in the stream, with its cover and its details. */
public class ArticleItem implements CoverItem {
    public String id;
    public String imageUrl;
    public String description;
    public boolean video;
    public boolean breaking;
    public final Details details = new Details();

    /** The story's details beyond its cover. */
    public static class Details {
        public ArticleArInfo arInfo;
    }

    @Override
    public String getId() {
        return id;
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

    public boolean isBreaking() {
        return breaking;
    }
}
