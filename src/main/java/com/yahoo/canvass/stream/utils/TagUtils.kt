package com.yahoo.canvass.stream.utils

/**
 * Tags of the comments stream.
 */
object TagUtils {
    /** The tags without surrounding blanks or a leading '#'; blank tags are dropped. */
    @JvmStatic
    fun normalizeTags(tags: ArrayList<String>): ArrayList<String> =
        tags.map { it.trim().removePrefix("#").trim() }.filterTo(ArrayList()) { it.isNotEmpty() }
}
