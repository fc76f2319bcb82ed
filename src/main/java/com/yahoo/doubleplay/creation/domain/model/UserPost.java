/*
 * Request body sent when creating a post: the chosen vibes, the commentary, the typed content and
 * the parent post id, written under the JSON names given in the annotations. The three-argument
 * constructor leaves the parent post id null. The nested UserPostVibe wraps one vibe id, and
 * collectIds gathers those ids from a list.
 */
package com.yahoo.doubleplay.creation.domain.model;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@ApiSerializable
public class UserPost {

    /**
     * Serialized as topics. It is the only public field, so callers can read the vibes back.
     */
    @SerializedName(value = "topics") public final List<UserPostVibe> vibes;
    @SerializedName(value = "contentCommentary") private final String commentary;
    @SerializedName(value = "content") private final UserPostContent postContent;
    @SerializedName(value = "parentPostId") private final String originPostId;

    public UserPost(List<UserPostVibe> vibes, String commentary, UserPostContent userPostContent) {
        this(vibes, commentary, userPostContent, null);
    }

    public UserPost(List<UserPostVibe> vibes, String commentary, UserPostContent userPostContent, String originPostId) {
        this.vibes = vibes;
        this.commentary = commentary;
        this.postContent = userPostContent;
        this.originPostId = originPostId;
    }

    @ApiSerializable
    public static class UserPostVibe {
        private final String id;

        public UserPostVibe(String uuid) {
            id = uuid;
        }

        /**
         * Duplicate ids collapse into one entry and the order is lost. For example, ids a, b, a
         * give the set {a, b}. A null list throws NullPointerException.
         */
        public static Set<String> collectIds(List<UserPostVibe> vibes) {
            final Set<String> ids = new HashSet<>();
            for (UserPostVibe vibe : vibes) {
                ids.add(vibe.id);
            }
            return ids;
        }
    }
}
