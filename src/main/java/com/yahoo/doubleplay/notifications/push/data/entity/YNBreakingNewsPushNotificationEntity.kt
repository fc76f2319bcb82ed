/*
 * Breaking-news push payload whose content fields come from a nested Data, while categories, alert
 * type and WOE id sit at the top level.
 */
package com.yahoo.doubleplay.notifications.push.data.entity

import com.google.gson.annotations.SerializedName
import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class YNBreakingNewsPushNotificationEntity(
    private val data: Data?,
    @SerializedName("notification_categories")
    private val notificationCategories: List<String>?,
    private val alertType: String,
    private val woeId: String?
) : RichMediaPushNotificationEntity() {

    /**
     * Content getters return null when data is missing rather than throwing.
     */
    fun getTitle() = this.data?.getTitle()
    fun getSummary() = this.data?.getSummary()
    fun getUrl() = this.data?.getUrl()
    fun getContentId() = this.data?.getContentId()
    fun getContentType() = this.data?.getContentType()
    fun getNotificationCategories() = this.notificationCategories
    fun getAlertType() = this.alertType
    fun getWoeId() = this.woeId
}
