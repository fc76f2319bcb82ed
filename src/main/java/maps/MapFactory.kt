package maps

/** Makes the empty header maps that the push SDK's requests start from. */
object MapFactory {
    @JvmStatic
    fun <K, V> create(): MutableMap<K, V> = LinkedHashMap()
}
