/*
 * Click handler for the location header's change-location button. When the clicked view resolves
 * to an activity, it logs a tap event tagged with the current location's page type and section,
 * then opens the location search screen.
 */
package com.yahoo.news.location.view

import android.view.View
import com.quatador.mobile.analytics.Config
import com.yahoo.doubleplay.local.search.view.LocationSearchActivity
import com.yahoo.news.common.util.ClickUtils
import com.yahoo.news.common.viewmodel.LocationHeaderViewModel as LocationHeaderItem

class ChangeLocationClick(private val holder: LocationHeaderViewHolder, private val item: LocationHeaderItem) : Function1<View, Unit> {
    override fun invoke(it: View) {
        // If no activity is found, the tap is ignored and nothing is logged or launched.
        ClickUtils.getActivity(holder.itemView)?.let { context ->
            holder.analytics.logEvent(
                "change_location_tap",
                Config.EventType.STANDARD,
                Config.EventTrigger.TAP,
                mapOf(
                    "pt" to item.location.pageType,
                    "p_sec" to item.location.pSec,
                    "elm" to "btn",
                    "slk" to "change_location"
                )
            )
            LocationSearchActivity.Launcher.start(context, "Local", "minihome", -1)
        }
    }
}
