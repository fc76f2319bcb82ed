/*
 * Pairs two integer bounds, throwing IllegalArgumentException when lower exceeds upper.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.android

internal data class ValueRange(val lower: Int, val upper: Int) {
    init {
        require(lower <= upper) { "lower must be less than or equal to upper" }
    }
}
