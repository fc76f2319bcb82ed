/*
 * Retrofit GET endpoints for the need-to-know stream at v2 and v3 paths, each emitting a
 * StreamEntity Observable.
 */
package com.yahoo.doubleplay.stream.data.service;

import com.yahoo.doubleplay.stream.data.entity.StreamEntity;

import rx.Observable;

import retrofit2.http.GET;

public interface NeedToKnowApi {

    @GET("/api/vibe/v2/streams/ntk")
    Observable<StreamEntity> getTopPosts();

    @GET("/api/vibe/v3/streams/ntk")
    Observable<StreamEntity> getTopPostsV3();

}
