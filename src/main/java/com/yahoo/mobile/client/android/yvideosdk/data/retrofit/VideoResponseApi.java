/*
 * Retrofit endpoint that makes a GET request to a full URL passed on each call and returns a video
 * response.
 */
package com.yahoo.mobile.client.android.yvideosdk.data.retrofit;

import com.yahoo.mobile.client.android.yvideosdk.api.data.VideoResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface VideoResponseApi {

    @GET
    Call<VideoResponse> getResponse(@Url String sapiUrl);

}
