package app.news.core.stream.presentation.model;

import java.util.List;

/** A stream item with a summary of its post: one text, or the lines of a smart-brevity summary. */
public interface SummaryItem {
    String getPostUuid();

    String getSummary();

    List<String> getSummaries();
}
