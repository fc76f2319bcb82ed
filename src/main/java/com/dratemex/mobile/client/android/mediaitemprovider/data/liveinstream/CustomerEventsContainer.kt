/*
 * Gson-mapped wrapper for the object under the "customer_events" JSON key, with equality and
 * hashing delegated to that single field.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream

import com.google.gson.annotations.SerializedName

internal class CustomerEventsContainer(
    @SerializedName("customer_events")
    val customerEvents: CustomerEvents = CustomerEvents()
) {

    /**
     * Any argument of another type falls back to identity equality, which is then false.
     */
    override fun equals(other: Any?) = (other as? CustomerEventsContainer)?.let {
        this.customerEvents == other.customerEvents
    } ?: super.equals(other)

    override fun hashCode(): Int = customerEvents.hashCode()

    override fun toString(): String = "UplynkAdDataOmsdkHLSManifestXDataUplynk(customerEvents=$customerEvents)"
}
