/*
 * Declares a Retrofit POST to comments/sso that sends an SSORequestBody with authorization,
 * request-id and content-type headers, returning the raw Response so callers can check the status.
 */
package com.yahoo.android.comments.internal.api

import com.yahoo.android.comments.internal.datamodel.SSORequestBody
import com.yahoo.android.comments.internal.datamodel.SSOResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

internal interface SSOApi {
    @POST("comments/sso")
    suspend fun register(
        @Header("Authorization") accessToken: String,
        @Header("y-rid") requestId: String,
        @Body body: SSORequestBody,
        @Header("Content-Type") contentType: String,
    ): Response<SSOResponse>
}
