/*
 * Data-class event listing the views that lie over an ad, each tagged with a Purpose and an
 * optional reason. As a data class it compares and hashes by the list's contents. reportTo does
 * nothing.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import android.view.View

import java.util.ArrayList

data class AdOverlayInfoEvent(val adOverlayInfos: ArrayList<AdOverlayInfoYahoo>) :
    TelemetryEvent() {
    /**
     * Each purpose holds a fixed integer, 0 through 3 in the order declared.
     */
    enum class Purpose(val purpose: Int) {
        PURPOSE_CONTROLS(0), PURPOSE_CLOSE_AD(1), PURPOSE_OTHER(2), PURPOSE_NOT_VISIBLE(3)
    }

    data class AdOverlayInfoYahoo(val view: View, val purpose: Purpose, val reasonDetail: String?)

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }

    override fun getEventName(): String {
        return TelemetryEventType.AD_OVERLAY_INFO.toString()
    }
}
