/*
 * Retrofit GET endpoint for /v1/PVs that sends the given uuid as a query parameter and emits a
 * RecentViewsEntity Observable.
 */
package com.yahoo.doubleplay.stream.data.service;

import com.yahoo.doubleplay.stream.data.entity.RecentViewsEntity;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RecentViewsApi {

    @GET("/v1/PVs")
    Observable<RecentViewsEntity> getRecentViews(@Query("uuid") String uuid);
}
