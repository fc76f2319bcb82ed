/*
 * Sends VAST tracking beacons by handing each URL, as a string, to a TrackingWorkManager built
 * from the context, together with the fixed userAgent.
 */
package com.yahoo.mobile.client.android.analtyics.skyhigh.processors

import android.content.Context

import com.dratemex.mobile.client.android.sapiMediaItemProvider.VastMacros

import java.net.URL

import uc.BeaconSender

import vb.TrackingWorkManager

class VastEventProcessorImpl(
    val context: Context,
    val userAgent: String
) : BeaconSender {

    private val trackingWorkManager = TrackingWorkManager(context)

    /**
     * Beacons are passed on in list order. An empty list sends nothing, and each duplicate URL is
     * passed on again.
     */
    override fun fireBeacons(beacons: List<URL>) {
        // fire the beacons
        for (beacon in beacons) {
            trackingWorkManager.trackBeacon(
                markupTrackingUrl = beacon.toString(),
                userAgent = userAgent
            )
        }
    }

    private fun substitute(beacon: String, macroMap: Map<String, String>): String {
        return VastMacros.substituteMacros(beacon, macroMap)
    }
}
