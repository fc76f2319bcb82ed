package expo.modules.structuredheaders

/**
 * Stand-in for a structured header value of Expo's structured headers (expo-updates, npm only;
 * RFC 8941): [get] is its value, [m] writes its serialized form to the builder.
 */
interface l {
    fun get(): Any?

    fun m(builder: StringBuilder): StringBuilder

    companion object {
        private val KEY = Regex("[a-z*][a-z0-9_\\-.*]*")

        /** A dictionary or parameter key: a lowercase letter or "*", then lowercase letters, digits, "_", "-", "." or "*". */
        @JvmStatic
        fun checkKey(key: String): String {
            require(KEY.matches(key)) { "Invalid key: $key" }
            return key
        }
    }
}
