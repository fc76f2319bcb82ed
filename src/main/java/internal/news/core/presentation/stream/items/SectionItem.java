package internal.news.core.presentation.stream.items;

import com.yahoo.doubleplay.stream.presentation.model.Topic;

/** A section of a stream that belongs to a topic. */
public interface SectionItem {
    String getSectionId();

    String getTopicName();

    Topic getTopic();
}
