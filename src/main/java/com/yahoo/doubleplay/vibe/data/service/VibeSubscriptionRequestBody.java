/*
 * Holds the topic ids that the subscribe and unsubscribe endpoints receive as their JSON body.
 */
package com.yahoo.doubleplay.vibe.data.service;

import com.yahoo.doubleplay.annotations.ApiSerializable;

import java.util.List;

@ApiSerializable
public class VibeSubscriptionRequestBody {
    final List<String> topicIds;

    public VibeSubscriptionRequestBody(List<String> topicIds) {
        this.topicIds = topicIds;
    }

    public List<String> getTopicIds() {
        return topicIds;
    }
}
