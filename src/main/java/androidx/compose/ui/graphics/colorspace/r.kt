package androidx.compose.ui.graphics.colorspace

/**
 * String helper that the shrinker moved into this package: joins its arguments in order.
 */
object r {
    @JvmStatic
    fun o(first: String?, second: String?): String = first + second
}
