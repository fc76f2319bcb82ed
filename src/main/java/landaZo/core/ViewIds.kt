package landaZo.core

/** The conversation SDK's view ids that its views look up by these names. */
object ViewIds {
    @JvmField val landazo_core_tv_label = R.id.landazo_core_tv_label
    @JvmField val landazo_core_iv_label = R.id.landazo_core_iv_label
}
