/*
 * Declares a Retrofit GET for notification categories with a fixed appId query. The caller's
 * features string is added as a second query parameter, and the result arrives as an RxJava
 * Single.
 */
package com.yahoo.doubleplay.settings.data.service

import com.yahoo.doubleplay.settings.data.entity.NotificationCategoriesResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface NotificationCategoriesApi {
    @Headers("Content-Type: application/json")
    @GET("/api/v1/notification/categories?appId=news_android")
    fun getNotificationCategories(
        @Query("features") features: String
    ): Single<NotificationCategoriesResponse>
}
