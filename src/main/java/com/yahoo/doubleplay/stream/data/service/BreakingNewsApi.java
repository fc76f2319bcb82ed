/*
 * Retrofit endpoint for the breaking-news timeline. Each map entry becomes a query parameter, and
 * the Single emits the parsed BreakingNewsItemEntity or an error.
 */
package com.yahoo.doubleplay.stream.data.service;

import com.yahoo.doubleplay.stream.presentation.model.BreakingNewsItemEntity;

import java.util.Map;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

public interface BreakingNewsApi {
    @Headers({"Content-Type: application/json"})
    @GET("/api/vibe/v1/newsroom-timeline/posts")
    Single<BreakingNewsItemEntity> getBreakingNews(@QueryMap Map<String, Object> params);
}
