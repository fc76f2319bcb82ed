/*
 * Describes one follow or unfollow of a set of topic ids; the set is stored as passed, so later
 * edits to the caller's set show through here.
 */
package com.yahoo.doubleplay.feedmanagement.data.entity;

import androidx.annotation.Nullable;

import com.yahoo.doubleplay.common.util.StringUtils;

import java.util.Set;

public final class FollowedTopicChange {

    public enum ChangeType {
        TOPIC_FOLLOWED, TOPIC_UN_FOLLOWED
    }

    public enum Origin {
        ORIGIN_STREAM, ORIGIN_POST_DETAILS_VIEW, ORIGIN_FEED_CONFIG,
        ORIGIN_SYNC, ORIGIN_ONBOARDING, ORIGIN_CLEAR_FOLLOW_CACHE
    }

    public FollowedTopicChange(ChangeType changeType, Set<String> topicIds) {
        this.changeType = changeType;
        this.topicIds = topicIds;
    }

    public final boolean containsTopic(@Nullable String topicId) {
        // A null or empty id returns false without touching topicIds; any other id needs a
        // non-null set.
        return !StringUtils.isEmpty(topicId) && topicIds.contains(topicId);
    }

    public final ChangeType changeType;

    public final Set<String> topicIds;

}
