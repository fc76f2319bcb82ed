/*
 * Holds a stream post's id, its summary as one text and/or a list of lines, and the smart-brevity
 * flag that ViewUtils.isSmartBrevity reads. The getters expose these final fields for SummaryItem.
 */
package app.news.core.stream.presentation.item;

import java.util.List;

import app.news.core.stream.presentation.model.SummaryItem;

/** A post of the stream with its summary, told in smart-brevity lines or not. */
public class StreamContentItem implements SummaryItem {
    public final String postUuid;
    public final String summary;
    public final List<String> summaries;
    public final boolean smartBrevity;

    /**
     * Nothing is checked or copied. Nulls are kept, and later changes to the passed list show
     * through summaries.
     */
    public StreamContentItem(String postUuid, String summary, List<String> summaries, boolean smartBrevity) {
        this.postUuid = postUuid;
        this.summary = summary;
        this.summaries = summaries;
        this.smartBrevity = smartBrevity;
    }

    @Override
    public String getPostUuid() {
        return postUuid;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public List<String> getSummaries() {
        return summaries;
    }
}
