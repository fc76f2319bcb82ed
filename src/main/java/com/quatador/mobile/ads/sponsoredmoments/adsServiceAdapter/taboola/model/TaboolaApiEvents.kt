/*
 * Holds two optional event strings and gives them value semantics by hand, so two instances are
 * equal when both fields match. A null field counts as equal to another null.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import kotlinx.serialization.Serializable

/**
 * The Taboola API event model.
 */
@Serializable
class TaboolaApiEvents (
    val available: String? = null,
    val visible: String? = null
) {
    override fun toString(): String {
        return "TaboolaApiEvents(available=$available, visible=$visible)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TaboolaApiEvents) return false

        if (available != other.available) return false
        if (visible != other.visible) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds both field hashes with the usual multiplier of 31, and a null field counts as 0,
        // so equal instances always hash alike.
        var result = available?.hashCode() ?: 0
        result = 31 * result + (visible?.hashCode() ?: 0)
        return result
    }
}
