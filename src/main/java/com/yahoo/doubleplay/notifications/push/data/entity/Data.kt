/*
 * Gson-mapped payload of a push notification; SerializedName maps the snake_case JSON keys onto
 * fields, all nullable, and the getters expose title, summary, url, content id and content type.
 */
package com.yahoo.doubleplay.notifications.push.data.entity

import com.google.gson.annotations.SerializedName
import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class Data(
    private val title: String?,
    private val summary: String?,
    private val image: String?,
    private val url: String?,
    @SerializedName("content_uuid")
    private val contentId: String?,
    @SerializedName("uuid")
    private val uuid: String?,
    @SerializedName("content_type")
    private val contentType: String?,
    @SerializedName("publish_time")
    private val publishTime: String?,
    @SerializedName("notification_id")
    private val notificationId: String?,

    ) {
    /**
     * Each getter returns the field as parsed, null when its key was absent.
     */
    fun getTitle() = this.title
    fun getSummary() = this.summary
    fun getUrl() = this.url
    fun getContentId() = this.contentId
    fun getContentType() = this.contentType
}
