/*
 * Models the profile response: Gson maps the JSON "user" object onto a results holder whose
 * "result" array holds user profiles. Callers treat the first profile as the primary one, and
 * topic subscriptions are read from that profile only.
 */
package com.yahoo.doubleplay.userprofile.data.entity;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.common.util.CollectionUtils;
import com.yahoo.doubleplay.stream.data.entity.post.AuthorEntity;
import com.yahoo.doubleplay.vibe.data.entity.VibeEntity;

import java.util.List;

@ApiSerializable
public class ProfileEntity {

    @SerializedName("user")
    private UserProfileResultsEntity userProfileResults;

    /**
     * Returns null when the "user" object was absent or its "result" list is null or empty, and
     * otherwise returns the first entry.
     */
    public final UserProfileEntity getPrimaryUserProfile() {
        if (userProfileResults == null || CollectionUtils.isEmpty(userProfileResults.userProfiles)) {
            return null;
        }
        // The first UserProfileEntity is the primary user profile
        return userProfileResults.userProfiles.get(0);
    }

    public final List<VibeEntity> getTopicSubscriptions() {
        List<VibeEntity> topicList = null;
        
        UserProfileEntity primaryEntity = getPrimaryUserProfile();
        if (null != primaryEntity) {
            // This can still be null when the response had no topicSubscriptions field, because
            // Gson leaves absent fields null.
            topicList = primaryEntity.topicSubscriptions;
        }

        return topicList;
    }

    @ApiSerializable
    class UserProfileResultsEntity {
        @SerializedName("result")
        List<UserProfileEntity> userProfiles;

        private UserProfileResultsEntity() {}
    }

    @ApiSerializable
    public class UserProfileEntity {
        public int likesReceived;
        private String guid;
        public AuthorEntity author;
        public List<VibeEntity> commonTopics;
        List<VibeEntity> topicSubscriptions;
        public int topContributedTopicsCount;
    }
}
