package internal.news.core;

/** The stream's settings that its rows read: whether articles mark that they have a summary. */
public class StreamPresenter {
    public boolean articleSummaryIconEnabled;
    public boolean isSummaryEnabled;
}
