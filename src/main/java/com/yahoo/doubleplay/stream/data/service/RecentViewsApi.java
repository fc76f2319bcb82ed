package com.yahoo.doubleplay.stream.data.service;

import com.yahoo.doubleplay.stream.data.entity.RecentViewsEntity;

import h.f_2;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RecentViewsApi {

    /**
     * Fetches recent views for the given uuid, which is sent as a query parameter.
     */
    @GET("/v1/PVs")
    f_2<RecentViewsEntity> getRecentViews(@Query("uuid") String uuid);
}
