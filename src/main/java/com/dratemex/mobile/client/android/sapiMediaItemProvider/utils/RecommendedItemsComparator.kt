package com.dratemex.mobile.client.android.sapiMediaItemProvider.utils

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem

/**
 * The order of recommended items (in no file; its one caller
 * sorts the items before it asks for their streams). No file shows what it orders by, so
 * all items compare equal and the stable sort keeps the order that they came in.
 */
class RecommendedItemsComparator : Comparator<SapiMediaItem> {
    override fun compare(first: SapiMediaItem, second: SapiMediaItem): Int = 0

    companion object {
        @JvmField
        val a = RecommendedItemsComparator()
    }
}
