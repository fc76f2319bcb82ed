/*
 * Retrofit endpoint listing all editorial topics; each map entry becomes an extra query parameter
 * next to appId, with the boolean as its value.
 */
package com.yahoo.doubleplay.feedmanagement.repository.service;

import com.yahoo.doubleplay.feedmanagement.data.entity.FollowedTopicListResponseEntity;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface TopicsApi {

    @GET("/api/v3/topics/editorial?appId=news_android")
    io.reactivex.rxjava3.core.Single<FollowedTopicListResponseEntity> getAllTopics(@QueryMap Map<String, Boolean> queryMap);
}
