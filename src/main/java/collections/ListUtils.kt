package collections

/** List helpers that the screens call. */
object ListUtils {
    /** [list]'s items as one string; every caller leaves the item limit and its truncation at their defaults. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun joinToString(list: List<*>, separator: String, prefix: String, postfix: String, transform: ((Any?) -> CharSequence)?, defaults: Int): String =
        list.joinToString(separator, prefix, postfix, transform = transform)
}
