/*
 * One suspend Retrofit call posting a ready-made body to path pbsdk, returning the raw response.
 */
package com.quatador.mobile.ads.sponsoredmoments.analytics

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

internal interface AnalyticsApi {
  @POST("pbsdk")
  suspend fun postPayload(@Body payload: RequestBody): Response<ResponseBody>
}
