package internal.news.core.presentation.stream.model;

/** An item of the stream, with its uuid, which may carry a summary text. */
public interface StreamItem {
    String getSummary();

    String getUuid();
}
