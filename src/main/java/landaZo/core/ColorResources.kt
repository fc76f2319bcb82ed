package landaZo.core

/** The conversation SDK's colours under the names that its views use. */
object ColorResources {
    @JvmField val landazo_core_white = R.color.landazo_core_white
    @JvmField val landazo_core_cool_grey = R.color.landazo_core_cool_grey
    @JvmField val landazo_core_dark_sky_blue = R.color.landazo_core_dark_sky_blue
}
