package landaZo.core

/** The conversation SDK's strings under the names that its views use. */
object CoreStringResources {
    @JvmField val landazo_core_view_more_previous_reply = R.string.landazo_core_view_more_previous_reply
    @JvmField val landazo_core_view_more_previous_replies = R.string.landazo_core_view_more_previous_replies
    @JvmField val landazo_core_view_more_reply = R.string.landazo_core_view_more_reply
    @JvmField val landazo_core_view_more_replies = R.string.landazo_core_view_more_replies
    @JvmField val landazo_core_hide_previous_reply = R.string.landazo_core_hide_previous_reply
    @JvmField val landazo_core_hide_previous_replies = R.string.landazo_core_hide_previous_replies
    @JvmField val landazo_core_hide_reply = R.string.landazo_core_hide_reply
    @JvmField val landazo_core_hide_replies = R.string.landazo_core_hide_replies
    @JvmField val landazo_core_general_error = R.string.landazo_core_general_error
}
