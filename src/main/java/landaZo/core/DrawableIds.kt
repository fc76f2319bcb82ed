package landaZo.core

/** The conversation SDK's drawables under the names that its views use. */
object DrawableIds {
    @JvmField val landazo_core_ic_arrow_view = R.drawable.landazo_core_ic_arrow_view
    @JvmField val landazo_core_ic_arrow_hide = R.drawable.landazo_core_ic_arrow_hide
}
