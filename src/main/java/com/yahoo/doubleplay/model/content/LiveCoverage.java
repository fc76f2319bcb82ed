/*
 * Holds one live-coverage response as two wrappers, one for events and one for posts, with helpers
 * that reach into them for the first event and the post list.
 */
package com.yahoo.doubleplay.model.content;

import android.support.annotation.NonNull;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.Collections;
import java.util.List;

@JsonObject
public class LiveCoverage {

    @JsonField
    private LiveCoverageEventWrapper event;

    @JsonField
    private LiveCoveragePostsWrapper posts;

    public LiveCoverageEventWrapper getEvent() {
        return event;
    }

    public LiveCoveragePostsWrapper getPosts() {
        return posts;
    }

    public void setEvent(LiveCoverageEventWrapper event) {
        this.event = event;
    }

    public void setPosts(LiveCoveragePostsWrapper posts) {
        this.posts = posts;
    }

    /**
     * Expects the event wrapper and its list to be set. An empty list gives null; otherwise the
     * element at index 0 is returned.
     */
    public LiveCoverageEvent getFirstEvent() {
        return !getEvent().getEvents().isEmpty() ? getEvent().getEvents().get(0) : null;
    }

    public
    @NonNull
    List<LiveCoveragePost> getPostList() {
        // Expects the posts wrapper to be set. A null list inside it becomes an immutable empty
        // list, so callers can iterate without a null check but cannot add to it.
        List<LiveCoveragePost> postList = getPosts().getPosts();
        return postList == null ? Collections.<LiveCoveragePost>emptyList() : postList;
    }

}
