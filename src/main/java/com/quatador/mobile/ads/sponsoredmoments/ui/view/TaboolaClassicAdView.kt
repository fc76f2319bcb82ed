/*
 * Places a Taboola classic unit from an ad state into the display-ad container of a supplied ad
 * layout, then moves that layout into the engagement layout. attachAd hides both ad-type labels,
 * zeroes the card padding and keeps the layout, then hands the unit to the companion's
 * bindUnitToContainer. When the state carries a session tracker, it stamps an in-view time and
 * logs latency. The stored layout is emptied when this view leaves the window. Exceptions inside
 * the attach and bind blocks are logged rather than thrown.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.view

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.compose.foundation.k
import androidx.compose.ui.platform.AbstractComposeView
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsId
import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcher.AdFetchedStatus
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.models.BaseAdState
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.SMTaboolaClassicAd
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.TaboolaNativeAdBasic
import com.quatador.mobile.ads.sponsoredmoments.utils.AdUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.findViewSafely
import com.quatador.mobile.ads.sponsoredmoments.utils.logTag
import com.cyratra.android.TBLClassicUnit

/**
 * Displays the Taboola classic ad layout
 */
class TaboolaClassicAdView(context: Context) : View(context) {
    /**
     * Holds the last layout passed to attachAd, so onDetachedFromWindow can clear its children.
     */
    @VisibleForTesting
    @JvmField
    var adLayout: View? = null

    /**
     * Returns the adLayout it receives. When the layout has no display_ad_container, or the state
     * yields no classic unit, binding and the move into providedEngagementLayout are skipped.
     */
    fun attachAd(
        providedEngagementLayout: ViewGroup?,
        smAdState: BaseAdState?,
        adLayout: View,
    ): View {

        val taboolaAdState = smAdState as? TaboolaNativeAdBasic
        // The Taboola loader's classic ad (SMTaboolaClassicAd) carries its classic ad as well.
        val taboolaClassicAd = taboolaAdState?.tblAd ?: (smAdState as? SMTaboolaClassicAd)?.classicAd
        // The unit is null when the state is null, is neither Taboola type, or carries no ad.
        val taboolaClassicUnit = taboolaClassicAd?.classicUnit

        val displayAdContainer: FrameLayout? = adLayout.findViewById(SponsoredMomentsId.display_ad_container)
        // defaultValue is 0, so the card loses all padding.
        adLayout.findViewById<ViewGroup>(SponsoredMomentsId.graphical_large_card_layout)
            ?.setPadding(defaultValue, defaultValue, defaultValue, defaultValue)
        (adLayout.findViewSafely(SponsoredMomentsId.display_ad_type, logTag) as TextView?)?.visibility = GONE
        (adLayout.findViewSafely(SponsoredMomentsId.pencil_ad_type, logTag) as TextView?)?.visibility = GONE
        // Stored before the try, so a later failure still leaves the layout reachable for clearing
        // on detach.
        this.adLayout = adLayout

        try {
            if (displayAdContainer != null) {
                (displayAdContainer.parent as? ViewGroup)?.let {
                    (displayAdContainer.parent as? ViewGroup)?.removeView(displayAdContainer)
                    it.addView(
                        displayAdContainer,
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                        )
                    )
                }
                // Without a unit, the container has been repositioned but stays empty, and
                // adLayout is not moved.
                if (taboolaClassicUnit == null) {
                    AdFetchedStatus.LOADING
                    return adLayout
                }
                val sdkStateIsAbsent = SMAdManager.getInstance().let {
                    if (it.isConfigured) {
                        it.config!!.canSdkStateBeAbsent
                    } else {
                        false
                    }
                }
                // The compose-view argument is null, so bindUnitToContainer skips its feedback
                // branch.
                bindUnitToContainer(taboolaClassicUnit, providedEngagementLayout, displayAdContainer, null)

                // record the in-view time and track the session when a tracker is present
                val sessionTracker = smAdState!!.sessionTracker

                // A non-null unit means smAdState was a Taboola classic ad state, so it is not null.
                if (sessionTracker != null) {
                    SponsoredMomentsComponents.instance.let { sponsoredMomentsComponents ->
                        val now = sponsoredMomentsComponents.timeProvider.currentTimeMillis()
                        // inViewTime is set before logging, so the latency log receives the fresh
                        // timestamp.
                        sessionTracker.inViewTime = now
                        sponsoredMomentsComponents.analyticsTracker.logTabolaAdLatency(sessionTracker)

                    }

                }

                (adLayout.parent as? ViewGroup)?.removeView(adLayout)
                // adLayout is removed from any current parent first, because Android refuses to
                // add a view that already has one. If providedEngagementLayout is null, the layout
                // ends up detached.
                providedEngagementLayout?.addView(
                    adLayout, ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
            }
        } catch (e: Exception) {
            // Logs an exception from repositioning, binding or tracking; the layout is still
            // returned below.
            Log.e("h", "Error on attach Taboola classic ad view: ", e)
        }

        return adLayout
    }

    /**
     * Empties the stored layout when it is a ViewGroup; a null or non-group layout is left as is.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (adLayout as? ViewGroup)?.removeAllViews()
    }

    companion object {
        /**
         * Replaces the container's children with the unit and, when a compose view is given,
         * arranges feedback attachment. Any exception is logged, not thrown.
         */
        fun bindUnitToContainer(
            unit: TBLClassicUnit,
            attachParent: ViewGroup?,
            container: ViewGroup,
            sdkStateIsAbsent: AbstractComposeView?,
        )  {
            try {
                // Collapses the container's bounds to zero before its children are replaced.
                container.layout(0, 0, 0, 0)
                container.removeAllViews()
                // detaches the unit from any previous parent
                (unit.parent as? ViewGroup)?.removeView(unit)

                // The unit has no parent at this point, because the line above detached it.
                container.addView(unit)
                // Runs after the unit is inside the container; attachParent may be null.
                unit.webViewAttachedToWindow(attachParent)
                unit.id = SponsoredMomentsId.taboola_classic_ad_container

                // Feedback attachment runs only for a non-null compose view; attachAd always
                // passes null.
                if (sdkStateIsAbsent != null) {
                    val isRunningTest = com.quatador.mobile.ads.sponsoredmoments.utils.isRunningTest()
                    val snapshotCallback = FeedbackViewAttacher(isRunningTest, container, sdkStateIsAbsent)
                    // Under tests, the callback runs synchronously, without any attach-state
                    // check.
                    if(isRunningTest) {
                        snapshotCallback.invoke()
                    }
                    else {
                        k(25, container, snapshotCallback).let {
                            // A container that is not attached or has no parent gets a listener
                            // that runs the result on attach. Otherwise it is invoked now, and
                            // failures are logged.
                            if (!container.isAttachedToWindow || container.parent == null) {
                                container.addOnAttachStateChangeListener(
                                    androidx.appcompat.view.menu.RunOnAttachListener(
                                        it,
                                        8
                                    )
                                )
                            } else {
                                try {
                                    it.invoke()
                                } catch (e: Exception) {
                                    Log.e("h", "Exception binding ad feedback immediately", e)
                                }
                            }
                        }
                    }


                }



            } catch (e: Exception) {
                Log.e(
                    "h",
                    "Exception on binding Taboola classic ad view to display container",
                    e,
                )
            }
        }

        /**
         * Padding applied to all four sides of the graphical large card.
         */
        const val defaultValue: Int = 0
    }
}
