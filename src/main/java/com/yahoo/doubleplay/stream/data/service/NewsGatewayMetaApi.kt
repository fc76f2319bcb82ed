/*
 * Declares two Retrofit calls that fetch stream meta data for a stream ID as an RxJava Single of
 * MetaResponseBody. Both calls send the caller's headers with a JSON content type and fix appId to
 * news_android in the query. They differ in API version and HTTP method.
 */
package com.yahoo.doubleplay.stream.data.service

import com.yahoo.doubleplay.stream.data.entity.meta.request.MetaRequestBody
import com.yahoo.doubleplay.stream.data.entity.meta.response.MetaResponseBody
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Service for fetching stream meta data
 */
internal interface NewsGatewayMetaApi {

    /**
     * Version 2 call using GET, with no request body.
     */
    @Headers("Content-Type: application/json")
    @GET("$TOPIC_API_BASE_URL/meta/{stream_id}?appId=news_android")
    fun fetchMetaStream(@HeaderMap headerMap: Map<String, String>, @Path("stream_id") streamId: String): Single<MetaResponseBody>

    /**
     * Version 3 call using POST; the MetaRequestBody is serialized as the JSON body.
     */
    @Headers("Content-Type: application/json")
    @POST("$TOPIC_API_BASE_URL_V3/meta/{stream_id}?appId=news_android")
    fun fetchMetaMain(@HeaderMap headerMap: Map<String, String>, @Path("stream_id") streamId: String,
                      @Body body: MetaRequestBody): Single<MetaResponseBody>

    /**
     * These paths must stay const because annotation arguments need compile-time constants.
     */
    companion object {
        private const val TOPIC_API_VERSION = "v2"
        private const val TOPIC_API_BASE_URL = "/api/${TOPIC_API_VERSION}/multistreams"
        private const val TOPIC_API_VERSION_V3 = "v3"
        private const val TOPIC_API_BASE_URL_V3 = "/api/${TOPIC_API_VERSION_V3}/multistreams"
    }
}
