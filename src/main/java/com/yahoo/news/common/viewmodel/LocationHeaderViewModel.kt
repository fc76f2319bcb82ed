package com.yahoo.news.common.viewmodel

import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.news.location.model.LocationHeaderItem

/** The header row that names the user's city. */
class LocationHeaderViewModel(
    val item: LocationHeaderItem,
    val position: StreamPosition,
    val section: ContentViewModel
) : ListItem {
    override val viewType = R.layout.location_header

    /** The section whose page type and name the header's taps are logged under. */
    val location: ContentViewModel get() = section

    override fun uniqueId() = ItemId("LOCATION_HEADER_${item.id}")
}
