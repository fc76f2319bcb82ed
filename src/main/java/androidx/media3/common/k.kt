package androidx.media3.common

/** Under its shrunk name, a string helper of the app's Expo module definitions. */
abstract class k {
    companion object {
        /** The class's simple name followed by [suffix], as a trace section names a definition. */
        @JvmStatic
        fun j(type: Class<*>, suffix: String): String = type.simpleName + suffix
    }
}
