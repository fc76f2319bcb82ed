package com.quatador.mobile.ads.adFeedback.data.models.negativeConfig

import com.cyratra.android.TBLClassicUnit

/**
 * This class holds the details of an ad item used for ad feedback requests.
 *
 * @param tblClassicUnit: contains essential information about the ad item.
 * @param excludeUrl: the exclude item URL of the ad item.
 */
data class FeedbackAdItem(
    val tblClassicUnit: TBLClassicUnit?,
    val excludeUrl: String?,
) {
    // Override equals to compare based on the properties that define the uniqueness of the object
    override fun equals(other: Any?): Boolean {
        // Equality depends only on tblClassicUnit and excludeUrl, the same two fields hashCode
        // uses, so equal items always hash alike.
        if (this === other) return true // Check for reference equality
        if (other !is FeedbackAdItem) return false // Check for type equality

        // Compare the relevant properties for equality
        return tblClassicUnit == other.tblClassicUnit && excludeUrl == other.excludeUrl
    }

    // Override hashCode to ensure that objects that are equal have the same hash code
    override fun hashCode(): Int {
        // A null field adds 0, so an item with both fields null hashes to 0.
        var result = tblClassicUnit?.hashCode() ?: 0
        result = 31 * result + (excludeUrl?.hashCode() ?: 0)
        // This extra multiply by 31 is applied to every item alike, so equal items still get equal
        // hashes.
        result = 31 * result
        return result
    }

    // Override toString for readable output
    override fun toString(): String {
        return "FeedbackAdItem(adUnit=, tblClassicUnit=$tblClassicUnit, tblExcludeItemUrl=$excludeUrl, adChoiceURL=)"
    }
}
