/*
 * A Retrofit interface for bookmarks: delete one by id, fetch a feed of bookmarked items, or save
 * one. Each call is wrapped in ApiCall. Delete and save yield a bodiless Response, so callers read
 * only the status. Request bodies are free-form maps sent as JSON.
 */
package com.yahoo.doubleplay.bookmark.api

import com.yahoo.doubleplay.stream.data.entity.StreamEntity

import reactive.core.ApiCall

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Keeps Map<String, Any> from becoming a wildcard type in the Java signatures Retrofit inspects.
 */
@JvmSuppressWildcards
interface BookmarkApi {
    @Headers("Content-Type: application/json")
    @DELETE("/api/v1/bookmarks/{id}?appId=your_app_id")
    fun deleteBookmark(@Path("id") id: String): ApiCall<Response<Void>>

    @Headers("Content-Type: application/json")
    @POST("/api/v1/bookmarks-list?appId=your_app_id&features=removetopvideo,darkmode")
    fun getBookmarksFeed(@Body body: Map<String, Any>): ApiCall<StreamEntity>

    @Headers("Content-Type: application/json")
    @POST("/api/v1/bookmarks?appId=your_app_id")
    fun saveBookmark(@Body body: Map<String, Any>): ApiCall<Response<Void>>
}
