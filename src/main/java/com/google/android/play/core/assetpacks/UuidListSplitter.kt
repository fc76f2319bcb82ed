package com.google.android.play.core.assetpacks

/** Splits a list of uuids. */
object UuidListSplitter {
    /** The distinct uuids of a comma-separated list, trimmed, in their order, blanks left out. */
    @JvmStatic
    fun split(uuids: String): LinkedHashSet<String> =
        uuids.split(',').map { it.trim() }.filterTo(LinkedHashSet()) { it.isNotEmpty() }
}
