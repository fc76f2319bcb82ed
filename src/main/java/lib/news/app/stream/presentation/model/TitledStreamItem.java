package lib.news.app.stream.presentation.model;

/** A stream item that shows a title, known by its id. */
public interface TitledStreamItem {
    String getId();

    String getTitle();
}
