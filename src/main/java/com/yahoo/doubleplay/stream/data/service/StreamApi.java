package com.yahoo.doubleplay.stream.data.service;

import com.yahoo.doubleplay.stream.data.entity.StreamEntity;

import io.reactivex.rxjava3.core.Observable;
import reactive.core.ApiCall;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Interface that defines various calls to the stream api endpoints
 */

public interface StreamApi {

    /**
     * Allows you to fetch the stream morenews for the main feed
     * @param queryParams are additional query params that can be added to the request
     * @param requestBody The body of the request
     * @return the stream entity returned by the service
     */
    @POST("/api/vibe/v1/streams/morenews?appId=newsroom_android_split&features=removetopvideo")
    @Headers({"Content-Type: application/json"})
    ApiCall<StreamEntity> getMainFeedMoreNews(
            @QueryMap Map<String, Object> queryParams,
            @Body Map<String, Object> requestBody);

    /**
     * Allows you to fetch the stream digest for the main feed
     * @param queryParams are additional query params that can be added to the request
     * @return the stream entity returned by the service
     */
    @GET("/api/vibe/v1/streams/digest?caasEnabled=true&appId=newsroom_android_split&features=nativeperspective,removetopvideo")
    @Headers({"Content-Type: application/json"})
    ApiCall<StreamEntity> getMainFeedDigest(@QueryMap Map<String, Object> queryParams);

    /**
     * Allows you to fetch a stream given the newsType and queryParams
     * @param newsType the news type by which we want to query the service
     * @param queryParams are additional query params that can be added to the request
     */
    @GET("/api/vibe/v1/streams/{news_type}?appId=newsroom_android_split&features=nativeperspective,removetopvideo")
    @Headers("Content-Type: application/json")
    ApiCall<StreamEntity> getNewsTypeStream(@Path("news_type") String newsType,
            @QueryMap Map<String, Object> queryParams);

    /**
     * Allows you to fetch a stream of recent articles given the topicId and queryParams
     * @param topicId the id for the topic
     * @param queryParams are additional query params that can be added to the request
     */
    @GET("/api/vibe/v2/topics/{topic_id}/stream")
    ApiCall<StreamEntity> getTopicRecentStream(@Path("topic_id") String topicId,
            @QueryMap Map<String, Object> queryParams);

    /**
     * Allows you to fetch merged posts given the query params
     * @param queryParams are additional query params that can be added to the request
     * @return the stream entity returned by the service
     */
    @GET("/api/vibe/v2/streams/mergedPosts")
    Observable<StreamEntity> getMergedPosts(@QueryMap Map<String, Object> queryParams);
}
