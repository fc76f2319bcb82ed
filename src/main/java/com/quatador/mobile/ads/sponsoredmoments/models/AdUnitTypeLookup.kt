package com.quatador.mobile.ads.sponsoredmoments.models

/**
 * Internal extension to find AdUnitType by value field
 */
internal fun AdUnitType.Companion.findByValue(value: String?): AdUnitType? {
    // Null never matches, even if some entry's value could be null.
    if (value == null) return null
    // The first entry whose value equals the string wins; matching is exact and case-sensitive.
    return AdUnitType.entries.find { it.value == value }
}
