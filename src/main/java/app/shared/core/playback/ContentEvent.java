package app.shared.core.playback;

import internal.news.core.presentation.stream.model.ContentItem;

/** Goes on the app's bus when an item is shown on screen (an impression) or tapped. */
public final class ContentEvent {
    public final ContentItem item;
    public final boolean impression;

    public ContentEvent(ContentItem item, boolean impression) {
        this.item = item;
        this.impression = impression;
    }
}
