package com.yahoo.doubleplay.stream.data.service;

import com.yahoo.doubleplay.stream.data.entity.StreamEntity;

import java.util.Map;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface TrendingApi {

    @GET("/vibe/trending/posts/stream")
    Observable<StreamEntity> getTopTrendingPosts();

    /**
     * @param data the JSON request body
     */
    @POST("/vibe/trending/posts")
    @Headers({"Content-Type: application/json"})
    Observable<StreamEntity> getTrendingPostsStream(@Body Map<String, Object> data);

    /**
     * @param data the JSON request body
     * @param topicId the full URL the request is sent to
     */
    @POST
    @Headers({"Content-Type: application/json"})
    Observable<StreamEntity> getTrendingPostsStreamByTopicIds(@Body Map<String, Object> data, @Url String topicId);
}
