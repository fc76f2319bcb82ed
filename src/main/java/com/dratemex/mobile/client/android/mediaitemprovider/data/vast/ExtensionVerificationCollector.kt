/*
 * Flattens the nesting extension, then AdVerification, then vendor entry into one ordered list
 * when the collector is built, so later changes to the VastAd are not seen. For example, two
 * extensions each holding one AdVerification with two vendors give a count of 4.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.vast

// These are the AdVerifications extracted from the extensions of a VAST ad.
internal class ExtensionVerificationCollector(private val vastResponseWithAdVerifications: VastAd) {
    private val parsedAdVerifications = mutableListOf<AdVendorVerification>()

    init {
        for (ext in vastResponseWithAdVerifications.extensions) {
            for (adVerification in ext.adVerifications) {
                parsedAdVerifications.addAll(adVerification.adVerifications)
            }
        }
    }

    fun getCount() = parsedAdVerifications.size

    /**
     * An index at or past the end gives null; a negative index throws from the list lookup.
     */
    fun getVendor(index: Int): String? {
        return if (index < parsedAdVerifications.size) {
            parsedAdVerifications[index].vendor
        } else {
            null
        }
    }

    /**
     * An index out of range at the top gives a new empty list instead of null.
     */
    fun getVerifications(index: Int): List<Verification> {
        return if (index < parsedAdVerifications.size) {
            parsedAdVerifications[index].verification
        } else {
            mutableListOf<Verification>()
        }
    }
}
