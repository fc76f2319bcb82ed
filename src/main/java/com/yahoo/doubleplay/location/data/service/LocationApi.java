/*
 * Retrofit service for one GET to /api/v1/location that sends an appId query plus arbitrary
 * location query pairs, and emits the parsed LocationEntity once as a Single.
 */
package com.yahoo.doubleplay.location.data.service;

import com.yahoo.doubleplay.location.data.entity.LocationEntity;

import io.reactivex.rxjava3.core.Single;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface LocationApi {
  @GET("/api/v1/location")
  @Headers("Content-Type: application/json")
  Single<LocationEntity> getLocation(@Query(value = "appId") String appId, @QueryMap Map<String, String> location);
}
