package shared.news.core.stream.presentation.item;

import shared.news.core.stream.presentation.model.ContentLink;

/** A post's cover image: its URL, its caption and the link that a tap on it opens. */
public class CoverImageItem {
    private final String coverImageUrl;
    private final String caption;
    private final ContentLink clickTarget;

    public CoverImageItem(String coverImageUrl, String caption, ContentLink clickTarget) {
        this.coverImageUrl = coverImageUrl;
        this.caption = caption;
        this.clickTarget = clickTarget;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public String getCaption() {
        return caption;
    }

    public ContentLink getClickTarget() {
        return clickTarget;
    }
}
