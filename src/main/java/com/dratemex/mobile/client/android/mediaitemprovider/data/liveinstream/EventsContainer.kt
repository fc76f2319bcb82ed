/*
 * Gson-mapped wrapper for the tracking lists under the "events" key; when that key is absent, the
 * default empty TrackingEvents applies.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream

import com.google.gson.annotations.SerializedName

internal class EventsContainer(
    @SerializedName("events")
    val events: TrackingEvents = TrackingEvents()
) {

    override fun equals(other: Any?) = (other as? EventsContainer)?.let {
        this.events == other.events
    } ?: super.equals(other)

    /**
     * Agrees with equals, which compares only events.
     */
    override fun hashCode(): Int = events.hashCode()

    override fun toString(): String = "UplynkAdDataOmsdkHLSManifestXDataYXS(events=$events)"
}
