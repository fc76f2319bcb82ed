package landaZo.common.model

import d9.b_2

/**
 * Every field defaults to null, so an Event can be built with only the fields a given report
 * needs. The b_2 names give the snake_case keys used in place of the property names. Most fields
 * are var so they can be filled in after construction; type, source, lang, domain and a few others
 * are fixed once built.
 */
data class Event(
    @b_2("type") val type: String? = null,
    @b_2("source") val source: String? = null,
    @b_2("engine_status") var engineStatus: String? = null,
    @b_2("item_type") var itemType: String? = null,
    @b_2("target_type") var targetType: String? = null,
    @b_2("target_id") var targetId: String? = null,
    @b_2("target_url") var targetUrl: String? = null,
    @b_2("segment") var segment: String? = null,
    @b_2("lang") val lang: String? = null,
    @b_2("domain") val domain: String? = null,
    @b_2("user_id") var userId: String? = null,
    @b_2("message_id") var messageId: String? = null,
    @b_2("related_message_id") var relatedMessageId: String? = null,
    @b_2("item_id") var itemId: String? = null,
    @b_2("count") var count: Long? = null,
    @b_2("is_registered") val isRegistered: Boolean? = null,
    @b_2("total_comments") var totalComments: Int? = null,
    @b_2("split_name") val splitName: String? = null,
    @b_2("aaid") val adsId: String? = null,
    @b_2("in_view") var inView: String? = null,
    @b_2("engine_vendor_name") var engineVendorName: String? = null,
    @b_2("publisher_custom_data") val publisherCustomData: Map<String, String>? = null
)
