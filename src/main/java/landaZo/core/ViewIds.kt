/*
 * Mirrors the view ids of this module's R class as public static fields of one object, so views
 * find their children by the names given here. Each field is copied from R when the object is
 * first loaded. Field names match the id names, including the ids that lack the landazo_core_
 * prefix.
 */
package landaZo.core

/** The conversation SDK's view ids that its views look up by these names. */
object ViewIds {
    @JvmField val landazo_core_tv_label = R.id.landazo_core_tv_label
    @JvmField val landazo_core_iv_label = R.id.landazo_core_iv_label
    @JvmField val landazo_core_arrow = R.id.landazo_core_arrow
    @JvmField val landazo_core_replies_progress = R.id.landazo_core_replies_progress
    @JvmField val landazo_core_view_more_replies = R.id.landazo_core_view_more_replies
    /**
     * From here the entries run in alphabetical order of id name. close_btn and
     * full_conv_ad_container have no landazo_core_ prefix, so resource merging gives them the same
     * value as any same-named id in the app.
     */
    @JvmField val close_btn = R.id.close_btn
    @JvmField val full_conv_ad_container = R.id.full_conv_ad_container
    @JvmField val landazo_core_avatar = R.id.landazo_core_avatar
    @JvmField val landazo_core_cause_removal = R.id.landazo_core_cause_removal
    /**
     * The like and dislike checkboxes are listed apart from their likes_count and dislikes_count
     * text views because the list is sorted by name.
     */
    @JvmField val landazo_core_cb_dislike = R.id.landazo_core_cb_dislike
    @JvmField val landazo_core_cb_like = R.id.landazo_core_cb_like
    @JvmField val landazo_core_comment_disabled_view = R.id.landazo_core_comment_disabled_view
    @JvmField val landazo_core_comment_footer_info = R.id.landazo_core_comment_footer_info
    @JvmField val landazo_core_comment_label = R.id.landazo_core_comment_label
    @JvmField val landazo_core_created_time = R.id.landazo_core_created_time
    @JvmField val landazo_core_dislikes_count = R.id.landazo_core_dislikes_count
    @JvmField val landazo_core_domain_name = R.id.landazo_core_domain_name
    @JvmField val landazo_core_flow_layout = R.id.landazo_core_flow_layout
    @JvmField val landazo_core_gl_start_anchor = R.id.landazo_core_gl_start_anchor
    @JvmField val landazo_core_image_content_layout = R.id.landazo_core_image_content_layout
    @JvmField val landazo_core_likes_count = R.id.landazo_core_likes_count
    @JvmField val landazo_core_load_more = R.id.landazo_core_load_more
    @JvmField val landazo_core_moderation_status_icon = R.id.landazo_core_moderation_status_icon
    @JvmField val landazo_core_moderation_status_message = R.id.landazo_core_moderation_status_message
    @JvmField val landazo_core_more_comments = R.id.landazo_core_more_comments
    @JvmField val landazo_core_name = R.id.landazo_core_name
    @JvmField val landazo_core_preview_link_content_layout = R.id.landazo_core_preview_link_content_layout
    @JvmField val landazo_core_preview_link_image = R.id.landazo_core_preview_link_image
    @JvmField val landazo_core_preview_link_text = R.id.landazo_core_preview_link_text
    @JvmField val landazo_core_publisher_ad_view = R.id.landazo_core_publisher_ad_view
    @JvmField val landazo_core_replies_count = R.id.landazo_core_replies_count
    @JvmField val landazo_core_reply = R.id.landazo_core_reply
    @JvmField val landazo_core_status = R.id.landazo_core_status
    @JvmField val landazo_core_tag = R.id.landazo_core_tag
    @JvmField val landazo_core_text_content = R.id.landazo_core_text_content
    @JvmField val landazo_core_user_info = R.id.landazo_core_user_info
    @JvmField val landazo_core_user_online_indicator = R.id.landazo_core_user_online_indicator
    @JvmField val landazo_core_user_subscriber_badge = R.id.landazo_core_user_subscriber_badge
    @JvmField val landazo_core_view_comment_separator = R.id.landazo_core_view_comment_separator
    @JvmField val landazo_core_view_removed_comment_separator = R.id.landazo_core_view_removed_comment_separator
    /**
     * This id differs from landazo_core_view_more_replies only by the core segment. The two are
     * separate ids, so a view must look up the one that its layout declares.
     */
    @JvmField val landazo_view_more_replies = R.id.landazo_view_more_replies
}
