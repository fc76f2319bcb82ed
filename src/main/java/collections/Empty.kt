package collections

/** The shared empty collections. */
object Empty {
    @JvmField
    val LIST: List<Nothing> = emptyList()
}
