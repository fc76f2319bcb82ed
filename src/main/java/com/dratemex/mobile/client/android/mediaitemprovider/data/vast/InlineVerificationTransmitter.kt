package com.dratemex.mobile.client.android.mediaitemprovider.data.vast

/**
 * This class is used to populate content when the VAST has Inline Verification and needs to be
 * processed.
 * */
internal class InlineVerificationTransmitter(private val vastResponseWithAdVerifications: InlineAd) {
    /**
     * Entry i of both lists comes from the same vendor verification, so the two lists stay
     * index-aligned.
     */
    private val parsedAdVerificationsTransmit = mutableListOf<VendorVerification>()
    private val vendorListTransmit = mutableListOf<String>()

    init {
        val adVerifications = vastResponseWithAdVerifications.adVerifications
        for (vendorVerification in adVerifications) {
            parsedAdVerificationsTransmit.add(vendorVerification)
            // A null vendor is stored as "" so the vendor list keeps one entry per verification.
            vendorListTransmit.add( vendorVerification.vendor?: "" )
        }
    }

    fun getCount() = vastResponseWithAdVerifications.adVerifications.size

    /**
     * Any index at or past the count returns null. A negative index throws.
     */
    fun getVendor(index: Int) = if (index < getCount()) {
        vendorListTransmit[index]
    } else {
        null
    }

    /**
     * Returns the parsed ad verifications
     */
    fun getParsedAdVerifications() = parsedAdVerificationsTransmit
}
