/*
 * Holds the list of posts found under the JSON key "result"; the getter returns whatever was set,
 * including null.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class LiveCoveragePostsWrapper {
    @JsonField(name = "result")
    private List<LiveCoveragePost> posts;

    public List<LiveCoveragePost> getPosts() {
        return posts;
    }

    public void setPosts(List<LiveCoveragePost> posts) {
        this.posts = posts;
    }
}
