/*
 * Retrofit endpoint that fetches a crumb, emitted once by the returned Single.
 */
package com.yahoo.doubleplay.feedmanagement.repository.service;

import com.yahoo.doubleplay.feedmanagement.data.entity.Crumb;

import retrofit2.http.GET;

public interface CrumbCookieApi {

    @GET("/api/v1/auth/crumb?appId=news_android")
    io.reactivex.rxjava3.core.Single<Crumb> getCrumbCookie();
}
