package com.yahoo.doubleplay.stream.data.service

import com.yahoo.doubleplay.stream.data.entity.StreamEntity
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap

/** The gateway's topic streams. */
interface NewsGatewayStreamApi {
    /** The video hub's stream: a topic item for each topic of [body], with its posts. */
    @POST("/api/v2/multistreams/videohub?appId=news_android")
    fun getVideoHubStream(
        @HeaderMap headerMap: Map<String, String>,
        @QueryMap queryMap: Map<String, String>,
        @Body body: TopicStreamRequestBody
    ): Single<StreamEntity>
}
