/*
 * Retrofit endpoints to follow, unfollow and list a user's followed topics; all three use the same
 * path and differ by HTTP method.
 */
package com.yahoo.doubleplay.feedmanagement.repository.service;

import com.yahoo.doubleplay.feedmanagement.data.entity.FollowResponse;
import com.yahoo.doubleplay.feedmanagement.data.entity.FollowedTopicListResponseEntity;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.PUT;

public interface RemoteUserTopicPreferencesApi {

    @PUT("/api/v2/topics?appId=news_android")
    io.reactivex.rxjava3.core.Single<FollowResponse> follow(@Body TopicFollowedRequestBody requestBody);

    @HTTP(method = "DELETE", path = "/api/v2/topics?appId=news_android", hasBody = true)
    io.reactivex.rxjava3.core.Single<FollowResponse> unFollow(@Body TopicFollowedRequestBody followTopicEntity);

    @GET("/api/v2/topics?appId=news_android&ns=news")
    io.reactivex.rxjava3.core.Single<FollowedTopicListResponseEntity> getFollowedTopics();
}
