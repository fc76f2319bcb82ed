/*
 * Receives BATS events as a BatsEventListener and forwards each one to SnoopyManager as an
 * ad-break beacon event. It also registers itself with AnalyticsRegistry on every call.
 */
package com.yahoo.mobile.client.android.analtyics.skyhigh.processors

import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager

import qi.AnalyticsRegistry

import rc.BatsEventListener

import tc.BatsEvent

class BatsEventProcessorImpl(val snoopyManager: SnoopyManager) :
    BatsEventListener {

    override fun outputToBats(batsEvent: BatsEvent) {
        AnalyticsRegistry.register(this)

        // Results are not used
        batsEvent.beaconName
        batsEvent.toString()
        snoopyManager.pushAdBreakBeaconEvent(batsEvent = batsEvent)
    }
}
