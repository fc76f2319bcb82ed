package com.yahoo.news.common.viewmodel

/** A row of a stream list: [viewType] (the row's layout) picks the holder that shows it. */
interface ListItem {
    val viewType: Int

    fun uniqueId(): ItemId
}

/** The id a row is known by: its view event is logged once per id, and lists are diffed by it. */
data class ItemId(private val value: String) {
    fun id() = value
}
