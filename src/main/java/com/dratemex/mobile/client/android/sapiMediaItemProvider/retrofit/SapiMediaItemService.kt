/*
 * Declares the Retrofit endpoints for media items. Both endpoints take the full request URL
 * through @Url, which replaces the base URL, and per-call headers through @HeaderMap. The GET
 * returns a media item response. The POST serializes requestBody with the configured converter and
 * may yield a null body.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.RequestBody
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.cgData.CGRecommendedData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems.SapiMediaItemResponseMapper
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.Url

interface SapiMediaItemService {
    @retrofit2.http.GET
    fun getMediaItem(
        @HeaderMap headers: Map<String, String>,
        @Url url: String
    ): Call<SapiMediaItemResponseMapper>

    @retrofit2.http.POST
    fun postMediaItem(
        @HeaderMap headers: Map<String, String>,
        @Url url: String,
        @Body requestBody: RequestBody
    ): Call<CGRecommendedData?>
}
