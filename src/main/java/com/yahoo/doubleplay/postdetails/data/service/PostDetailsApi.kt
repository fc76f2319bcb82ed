/*
 * Retrofit declarations that fetch post content as a StreamEntity, either the posts related to a
 * given post or a single post found by content id, permalink URL or notification post id. Each
 * call returns an RxJava Single that emits one parsed response or an error. Every method also
 * sends the app id, the caas flag and a features string along with its lookup key.
 */
package com.yahoo.doubleplay.postdetails.data.service

import com.yahoo.doubleplay.stream.data.entity.StreamEntity

import io.reactivex.rxjava3.core.Single

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface PostDetailsApi {

    /**
     * The slot values are nullable because Retrofit leaves a null query value out of the request.
     * Callers can pass null to send no slot settings at all.
     */
    @GET("/api/vibe/v4/posts/related/stream")
    fun getRelatedPosts(
        @Query("uuid") postId: String,
        @Query("appId") appId: String,
        @Query("caasEnabled") isCaasEnabled: Boolean,
        @Query("count") count: Int,
        @Query("features") featuresParams: String,
        @Query("coview") isCoviewEnabled: Boolean,
        @Query("slotPararaphs") slotParagraphs: Int?,
        @Query("maxSlots") maxSlots: Int?
    ): Single<StreamEntity>

    @GET("/api/v2/articles/{contentId}")
    fun getPostFromContentId(
        @Path("contentId") contentId: String,
        @Query("appId") appId: String,
        @Query("caasEnabled") caasEnabled: Boolean,
        @Query("features") featuresParams: String,
        @Query("slotParagraphs") slotParagraphs: Int?,
        @Query("maxSlots") maxSlots: Int?
    ): Single<StreamEntity>

    @GET("/api/v2/articles/deeplink")
    fun getPostFromPostPermaLinkUrl(
        @Query("url") url: String,
        @Query("appId") appId: String,
        @Query("caasEnabled") caasEnabled: Boolean,
        @Query("features") featuresParams: String,
        @Query("slotPararaphs") slotParagraphs: Int?,
        @Query("maxSlots") maxSlots: Int?
    ): Single<StreamEntity>

    @GET("/api/v2/articles/notifications/{post_id}")
    fun getPost(
        @Path("post_id") postId: String,
        @Query("appId") appId: String,
        @Query("caasEnabled") caasEnabled: Boolean,
        @Query("features") featuresParams: String,
        @Query("slotPararaphs") slotParagraphs: Int?,
        @Query("maxSlots") maxSlots: Int?
    ): Single<StreamEntity>
}
