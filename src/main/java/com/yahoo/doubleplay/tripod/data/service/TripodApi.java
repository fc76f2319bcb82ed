/*
 * Declares Retrofit endpoints that return RxJava Observables: one requests an OAuth token with a
 * fixed grant type and a caller-supplied client id, and the other posts raw image bytes under an
 * Authorization header.
 */
package com.yahoo.doubleplay.tripod.data.service;

import com.yahoo.doubleplay.tripod.data.entity.TripodAuthResponseEntity;
import com.yahoo.doubleplay.tripod.data.entity.TripodMediaResponseEntity;

import rx.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface TripodApi {
    @POST("/v1/oauth/token?grant_type=ytcookies")
    @Headers("Preflight: Tripod")
    Observable<TripodAuthResponseEntity> getUserAccessToken(
            @Query("client_id") String clientId);

    /**
     * queryParams are appended after the fixed mediaType and dedupAgainst parameters; the
     * Authorization string is sent exactly as passed, so callers must format it.
     */
    @POST("/v1/buckets/vibe/media?mediaType=photo&dedupAgainst=NONE")
    @Headers("ContentType: application/octet-stream")
    Observable<TripodMediaResponseEntity> uploadImage(
            @Header("Authorization") String authorization,
            @QueryMap() Map<String, String> queryParams, @Body RequestBody file);
}
