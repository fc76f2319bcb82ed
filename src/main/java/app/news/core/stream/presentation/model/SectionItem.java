package app.news.core.stream.presentation.model;

import com.yahoo.doubleplay.stream.presentation.model.Topic;

/** The header of a stream's section: its title, the stream it opens and its topic (may be null). */
public class SectionItem {
    private final String title;
    private final String streamId;
    private final Topic topic;

    public SectionItem(String title, String streamId, Topic topic) {
        this.title = title;
        this.streamId = streamId;
        this.topic = topic;
    }

    public String getTitle() {
        return title;
    }

    public String getStreamId() {
        return streamId;
    }

    public Topic getTopic() {
        return topic;
    }
}
