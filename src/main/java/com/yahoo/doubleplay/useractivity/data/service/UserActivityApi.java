/*
 * Declares Retrofit endpoints for post actions (like, undo like, abuse report, delete) and for
 * reporting a topic; each fills its path placeholder from the id argument and returns an RxJava
 * Observable of the parsed response.
 */
package com.yahoo.doubleplay.useractivity.data.service;

import com.yahoo.doubleplay.useractivity.data.entity.DeletePostResponseEntity;
import com.yahoo.doubleplay.useractivity.data.entity.UserActivityResponseEntity;
import com.yahoo.doubleplay.useractivity.data.entity.UserActivityVibeResponseEntity;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface UserActivityApi {

    /**
     * Like and undo like share one path and differ only by POST versus DELETE; the undo request
     * carries no body.
     */
    @POST("/api/vibe/v2/posts/{post_id}/like")
    Observable<UserActivityResponseEntity> likePost(@Path("post_id") String postId, @Body UserActivityPostRequestBody requestBody);

    @DELETE("/api/vibe/v2/posts/{post_id}/like")
    Observable<UserActivityResponseEntity> undoLikePost(@Path("post_id") String postId);

    @POST("/api/vibe/v2/posts/{post_id}/abuse")
    Observable<UserActivityResponseEntity> abusePost(@Path("post_id") String postId, @Body UserActivityPostRequestBody requestBody);

    /**
     * The only endpoint here that returns DeletePostResponseEntity rather than a userActivity
     * response.
     */
    @DELETE("/api/vibe/v2/posts/{post_id}")
    Observable<DeletePostResponseEntity> deletePost(@Path("post_id") String postId);

    @POST("/api/vibe/v2/topics/{topic_id}/abuse")
    Observable<UserActivityVibeResponseEntity> abuseVibe(@Path("topic_id") String topicId, @Body UserActivityVibeRequestBody requestBody);

}
