/*
 * Holds message ids, and toString joins them with commas, e.g. "a,b".
 */
package com.yahoo.canvass.stream.data.entity.presence

data class MessageIds(
    val ids: List<String> = listOf()
) {
    /**
     * Keeps only the map's keys.
     */
    constructor(messageIdsMap: Map<String, Int?>) : this(messageIdsMap.keys.toList())

    override fun toString() = StringBuilder().append(
        ids.joinToString(",")
    ).toString()
}
