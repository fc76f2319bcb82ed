package com.yahoo.doubleplay.stream.data.service;

import com.yahoo.doubleplay.stream.presentation.model.BreakingNewsItemEntity;

import java.util.Map;

import n0.a.a.b.d0;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

public interface BreakingNewsApi {
    @Headers({"Content-Type: application/json"})
    @GET("/api/vibe/v1/newsroom-timeline/posts")
    d0<BreakingNewsItemEntity> getBreakingNews(@QueryMap Map<String, Object> params);
}
