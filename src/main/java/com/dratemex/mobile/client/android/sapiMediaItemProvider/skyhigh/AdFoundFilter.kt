/*
 * A predicate over break items that is true when an item's id equals the wrapped ad's adId. It can
 * be passed wherever a (BreakItem) -> Boolean is expected.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.skyhigh

import com.google.ads.interactivemedia.v3.api.Ad
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem

internal class AdFoundFilter(private val ad: Ad) :
    Function1<BreakItem, Boolean> {
    override fun invoke(breakItem: BreakItem) = (breakItem.id == ad.adId)
}
