package landaZo.core

/** The conversation SDK's layouts that its views inflate by these names. */
object LayoutIds {
    @JvmField val landazo_core_layout_comment_label = R.layout.landazo_core_layout_comment_label
}
