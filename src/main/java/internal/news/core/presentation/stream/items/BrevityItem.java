package internal.news.core.presentation.stream.items;

import app.news.core.stream.presentation.model.SummaryItem;

/** An item whose card shows its summary as smart-brevity lines. */
public interface BrevityItem extends SummaryItem {
}
