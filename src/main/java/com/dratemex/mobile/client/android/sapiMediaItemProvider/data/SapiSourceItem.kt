/*
 * Groups the streams of one source item, empty by default, and is Parcelable so a SapiSource can
 * parcel its item list.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import android.os.Parcelable
import com.dratemex.mobile.client.android.mediaitemprovider.data.SourceItem
import kotlinx.parcelize.Parcelize

@Parcelize
data class SapiSourceItem(
    val streams: List<SapiStream> = listOf()
) : Parcelable, SourceItem<SapiStream> {
        companion object {
    }
}
