package internal.news.core.presentation.stream.items.topic;

import com.yahoo.doubleplay.stream.presentation.model.Topic;

/** What the user does on a stream section's topic: it opens, followed or not. */
public interface TopicActionHandler {
    TopicActionHandler NO_OP = new TopicActionHandler() {
        @Override
        public void onTopicClick(Topic topic, String sectionId) {
        }

        @Override
        public void onFollowedTopicClick(Topic topic, String sectionId) {
        }
    };

    void onTopicClick(Topic topic, String sectionId);

    void onFollowedTopicClick(Topic topic, String sectionId);
}
