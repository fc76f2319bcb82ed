/*
 * Retrofit interface: a GET to a caller-supplied full URL, with the body parsed as
 * RelatedVideosResponse.
 */
package com.yahoo.mobile.client.android.yvideosdk.data.retrofit;

import com.yahoo.mobile.client.android.yvideosdk.api.data.RelatedVideosResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface RelatedVideoResponseApi {
  @GET
  Call<RelatedVideosResponse> getResponse(@Url String url);
}
