package landaZo.common.model

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so an Event can be built with only the fields a given report
 * needs. The SerializedName names give the snake_case keys used in place of the property names. Most fields
 * are var so they can be filled in after construction; type, source, lang, domain and a few others
 * are fixed once built.
 */
data class Event(
    @SerializedName("type") val type: String? = null,
    @SerializedName("source") val source: String? = null,
    @SerializedName("engine_status") var engineStatus: String? = null,
    @SerializedName("item_type") var itemType: String? = null,
    @SerializedName("target_type") var targetType: String? = null,
    @SerializedName("target_id") var targetId: String? = null,
    @SerializedName("target_url") var targetUrl: String? = null,
    @SerializedName("segment") var segment: String? = null,
    @SerializedName("lang") val lang: String? = null,
    @SerializedName("domain") val domain: String? = null,
    @SerializedName("user_id") var userId: String? = null,
    @SerializedName("message_id") var messageId: String? = null,
    @SerializedName("related_message_id") var relatedMessageId: String? = null,
    @SerializedName("item_id") var itemId: String? = null,
    @SerializedName("count") var count: Long? = null,
    @SerializedName("is_registered") val isRegistered: Boolean? = null,
    @SerializedName("total_comments") var totalComments: Int? = null,
    @SerializedName("split_name") val splitName: String? = null,
    @SerializedName("aaid") val adsId: String? = null,
    @SerializedName("in_view") var inView: String? = null,
    @SerializedName("engine_vendor_name") var engineVendorName: String? = null,
    @SerializedName("publisher_custom_data") val publisherCustomData: Map<String, String>? = null
)
