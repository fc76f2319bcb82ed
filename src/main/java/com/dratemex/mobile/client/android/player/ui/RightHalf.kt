/*
 * Carries the coordinates of a right-side double tap, and H returns them unchanged.
 */
package com.dratemex.mobile.client.android.player.ui

data class RightHalf(@JvmField var coordinates: Coordinates) :
    expo.modules.kotlin.records.formatters.a() {
    override fun H(): Coordinates = coordinates
}
