package com.dratemex.mobile.client.android.mediaitemprovider.data

/**
 * Reads the ad verifications of a live in-stream break item's payload into the item.
 */
interface AdVerificationParser {
    fun process()
}
