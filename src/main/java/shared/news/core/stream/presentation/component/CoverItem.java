package shared.news.core.stream.presentation.component;

import shared.news.core.stream.presentation.model.StreamItemModel;

/** An item that shows a cover image: its id, image, description and whether it carries a video. */
public interface CoverItem extends StreamItemModel {
    String getId();

    String getImageUrl();

    String getDescription();

    boolean hasVideo();
}
