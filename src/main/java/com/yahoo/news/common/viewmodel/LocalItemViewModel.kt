package com.yahoo.news.common.viewmodel

import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.news.local.model.LocalItem

/** The loading spinner row at the end of a stream that has more pages. */
class LocalItemViewModel(
    val item: LocalItem,
    val position: StreamPosition,
    val section: ContentViewModel
) : ListItem {
    override val viewType = R.layout.stream_loading_footer

    override fun uniqueId() = ItemId("LOADING_FOOTER_${item.id}")
}
