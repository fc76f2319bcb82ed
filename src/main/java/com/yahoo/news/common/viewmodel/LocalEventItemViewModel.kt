package com.yahoo.news.common.viewmodel

import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.news.local.model.LoadingFooterItem

/** The loading spinner row shown while a stream loads its first page. */
class LocalEventItemViewModel(
    val item: LoadingFooterItem,
    val position: StreamPosition,
    val section: ContentViewModel
) : ListItem {
    override val viewType = R.layout.stream_loading_footer

    override fun uniqueId() = ItemId(item.uuid)
}
