package internal.news.core.presentation.stream.items;

import lib.news.app.stream.presentation.model.TitledStreamItem;

/** An item whose row shows its headline rather than its title. */
public interface HeadlineItem extends TitledStreamItem {
    String getHeadline();
}
