/*
 * Exposes the conversation SDK's string resource ids as static fields named after their resources,
 * so Java and Kotlin views reach them through one object. The values are R.string ids, not texts;
 * a view still resolves each through a Context or Resources.
 */
package landaZo.core

/** The conversation SDK's strings under the names that its views use. */
object CoreStringResources {
    /**
     * These ids come in pairs differing only by reply or replies; choosing between them is left to
     * the reader, not done here.
     */
    @JvmField val landazo_core_view_more_previous_reply = R.string.landazo_core_view_more_previous_reply
    @JvmField val landazo_core_view_more_previous_replies = R.string.landazo_core_view_more_previous_replies
    @JvmField val landazo_core_view_more_reply = R.string.landazo_core_view_more_reply
    @JvmField val landazo_core_view_more_replies = R.string.landazo_core_view_more_replies
    @JvmField val landazo_core_hide_previous_reply = R.string.landazo_core_hide_previous_reply
    @JvmField val landazo_core_hide_previous_replies = R.string.landazo_core_hide_previous_replies
    @JvmField val landazo_core_hide_reply = R.string.landazo_core_hide_reply
    @JvmField val landazo_core_hide_replies = R.string.landazo_core_hide_replies
    @JvmField val landazo_core_general_error = R.string.landazo_core_general_error
    @JvmField val landazo_core_comment_rejected_message = R.string.landazo_core_comment_rejected_message
    /**
     * The waiting-approval id has a second, strict variant below it; both are plain ids.
     */
    @JvmField val landazo_core_comment_waiting_approval = R.string.landazo_core_comment_waiting_approval
    @JvmField val landazo_core_comment_waiting_approval_strict = R.string.landazo_core_comment_waiting_approval_strict
    @JvmField val landazo_core_recommend_vote = R.string.landazo_core_recommend_vote
    /**
     * Two reply-count ids, the second for the read-only case.
     */
    @JvmField val landazo_core_replies_count = R.string.landazo_core_replies_count
    @JvmField val landazo_core_replies_count_read_only = R.string.landazo_core_replies_count_read_only
    @JvmField val landazo_core_reply = R.string.landazo_core_reply
    @JvmField val landazo_core_replying_to = R.string.landazo_core_replying_to
    /**
     * The placeholder ids for deleted, rejected and reported messages and for muted users.
     */
    @JvmField val landazo_core_this_message_was_deleted = R.string.landazo_core_this_message_was_deleted
    @JvmField val landazo_core_this_message_was_rejected = R.string.landazo_core_this_message_was_rejected
    @JvmField val landazo_core_this_message_was_reported = R.string.landazo_core_this_message_was_reported
    @JvmField val landazo_core_this_user_is_muted = R.string.landazo_core_this_user_is_muted
    /**
     * The user-label ids for moderators and staff.
     */
    @JvmField val landazo_core_user_label_community_moderator = R.string.landazo_core_user_label_community_moderator
    @JvmField val landazo_core_user_label_staff = R.string.landazo_core_user_label_staff
}
