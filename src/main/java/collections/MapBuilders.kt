package collections

/** Map helpers that the screens call. */
object MapBuilders {
    @JvmStatic
    fun mapOfPairs(vararg pairs: Pair<String, Any?>): Map<String, Any?> = mapOf(*pairs)
}
