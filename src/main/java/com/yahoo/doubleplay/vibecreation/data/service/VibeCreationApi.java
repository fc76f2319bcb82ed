/*
 * Retrofit service for vibe topics. It can check whether a topic name exists, create a topic, or
 * update an existing one, and each call returns an RxJava Observable of the parsed response.
 */
package com.yahoo.doubleplay.vibecreation.data.service;

import com.yahoo.doubleplay.vibe.data.entity.VibeListResponseEntity;
import com.yahoo.doubleplay.vibecreation.data.entity.VibeAvailabilityResponseEntity;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface VibeCreationApi {

    /**
     * The name is sent as a query parameter, for example ?name=foo.
     */
    @GET("/api/vibe/v2/topics/exists")
    Observable<VibeAvailabilityResponseEntity> getVibeAvailability(@Query("name") String vibeName);

    /**
     * The body is serialized as JSON, so the explicit Content-Type header matches it.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/vibe/v2/topics")
    Observable<VibeListResponseEntity> createVibe(@Body VibeCreationPostRequestBody requestBody);

    /**
     * vibeId fills the {topic_id} path segment, and the body sends only a description and an
     * image.
     */
    @Headers("Content-Type: application/json")
    @PUT("/api/vibe/v2/topics/{topic_id}")
    Observable<VibeListResponseEntity> updateVibe(@Path("topic_id") String vibeId, @Body VibeInfoRequestBody requestBody);
}
