/*
 * Declares a GET call that takes its whole URL on each call and returns the unparsed body.
 */
package com.dratemex.mobile.client.android.player.ui.util

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

internal interface ImageDownloadApi {
    @GET
    fun fetchImage(@Url url: String): Call<ResponseBody>
}
