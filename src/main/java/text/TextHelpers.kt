package text

/** String helper of the generated JSON adapters. */
object TextHelpers {
    /** The [text], built in a buffer of [capacity] characters; [label] names the expression built. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun build(capacity: Int, text: String, label: String): String = StringBuilder(capacity).append(text).toString()
}
