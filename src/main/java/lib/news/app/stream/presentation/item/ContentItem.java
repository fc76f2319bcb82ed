package lib.news.app.stream.presentation.item;

import lib.news.app.stream.presentation.model.ProviderItem;
import lib.news.app.stream.presentation.model.TitledStreamItem;

/**
 * An article of the stream: its id, title, publish time (milliseconds), reading time in minutes
 * (0 when unknown) and state.
 */
public class ContentItem implements TitledStreamItem, ProviderItem {
    public final String id;
    public final String title;
    public final long publishTime;
    public final int readTimeMinutes;
    public final State state = new State();

    public ContentItem(String id, String title, long publishTime, int readTimeMinutes) {
        this.id = id;
        this.title = title;
        this.publishTime = publishTime;
        this.readTimeMinutes = readTimeMinutes;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public long getPublishTime() {
        return publishTime;
    }

    /** Whether the user has read the article, and whether it was dismissed from the stream. */
    public static class State {
        public boolean read;
        public boolean dismissed;
    }
}
