package app.news.core.stream.presentation.model.header;

import com.yahoo.doubleplay.stream.presentation.model.Topic;

/** What the user does on a section header: follows its topic, or opens its stream. */
public interface SectionHeaderActionHandler {
    SectionHeaderActionHandler EMPTY = new SectionHeaderActionHandler() {
        @Override
        public void onFollowClicked(boolean followed, String name, String id, String type) {
        }

        @Override
        public void onHeaderClicked(Topic topic, String streamId) {
        }
    };

    void onFollowClicked(boolean followed, String name, String id, String type);

    void onHeaderClicked(Topic topic, String streamId);
}
