package lib.news.app.stream.presentation.item;

import com.yahoo.doubleplay.vibe.presentation.model.Vibe;

/** A sponsored post of the stream: its key, the vibe that it is posted in and its author line. */
public class AdContent {
    public final State state = new State();
    public final Author author = new Author();
    /** The label that the card shows for the vibe. */
    public String vibeLabel;
    public Vibe vibe;

    public Vibe getVibe() {
        return vibe;
    }

    /** The post's key. */
    public static class State {
        public String key;
    }

    /** The author line: the author and the time of the post, as the card shows them. */
    public static class Author {
        public String time;
    }
}
