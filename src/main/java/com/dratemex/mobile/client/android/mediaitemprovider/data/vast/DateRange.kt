/*
 * Gson target for a date range. All four fields are private and have no accessors, so only Gson's
 * reflection fills them.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.vast

import com.google.gson.annotations.SerializedName

internal class DateRange{
    @SerializedName("duration")
    private var duration = 0

    @SerializedName("id")
    private var id: String? = null

    @SerializedName("class")
    private var className: String?=null

    @SerializedName("startDate")
    private var startDate: String?=null
}
