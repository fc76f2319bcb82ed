package landaZo.core

/** The conversation SDK's view ids that its views look up by these names. */
object ViewIds {
    @JvmField val landazo_core_tv_label = R.id.landazo_core_tv_label
    @JvmField val landazo_core_iv_label = R.id.landazo_core_iv_label
    @JvmField val landazo_core_arrow = R.id.landazo_core_arrow
    @JvmField val landazo_core_replies_progress = R.id.landazo_core_replies_progress
    @JvmField val landazo_core_view_more_replies = R.id.landazo_core_view_more_replies
}
