/*
 * Gathers vendors and verifications from the top-level AdVerifications of a VastAd when the
 * collector is built.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.vast

// Collects the verifications and vendors of the AdVerifications of a VAST ad
internal class WrapperVerificationCollector(private val vastResponseWithAdVerifications: VastAd) {
    private val parsedVerificationList = mutableListOf<Verification>()
    private val vendorList = mutableListOf<String?>()

    /**
     * Verifications of all vendors go into one flat list, so its indices do not line up with
     * vendor indices. For example, vendor A with two verifications and vendor B with one give a
     * count of 2 and three parsed verifications.
     */
    init {
        for (vendorVerification in vastResponseWithAdVerifications.adVerifications) {
            parsedVerificationList.addAll(vendorVerification.verification)
            vendorList.add(vendorVerification.vendor)
        }
    }

    fun getCount() = vastResponseWithAdVerifications.adVerifications.size

    fun getVendor(index: Int) = if (index < getCount()) {
        vendorList[index]
    } else {
        null
    }

    /**
     * Returns the collector's own mutable list, not a copy.
     */
    fun getParsedAdVerifications() = parsedVerificationList
}
