package internal.news.core.presentation.stream.model;

/** An item of the stream, which may carry a summary text. */
public interface StreamItem {
    String getSummary();
}
