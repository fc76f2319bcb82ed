package com.yahoo.news.common.viewmodel

import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.news.local.model.ErrorItem

/** A row with a message, an optional image and an optional retry action, in place of a stream. */
class FallbackItemViewModel(
    val item: ErrorItem,
    val position: StreamPosition,
    val section: ContentViewModel
) : ListItem {
    override val viewType = R.layout.stream_error_item

    override fun uniqueId() = ItemId(item.itemUuid)
}
