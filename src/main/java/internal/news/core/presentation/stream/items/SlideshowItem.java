package internal.news.core.presentation.stream.items;

import internal.news.core.presentation.stream.model.ContentItem;

/** A slideshow story of the stream. */
public class SlideshowItem extends ContentItem {
}
