package app.news.core.topic.follow.store;

import com.yahoo.doubleplay.inject.DependencyInjector;

/** Tells which topics the user follows, as the news SDK's store keeps them. */
public class TopicFollowManager {
    public boolean isFollowed(String topicId) {
        return DependencyInjector.getInstance().getSharedStore().loadFollowedIds().contains(topicId);
    }
}
