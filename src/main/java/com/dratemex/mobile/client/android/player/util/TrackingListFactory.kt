/*
 * Supplies a new empty list for each map key and ignores the key itself.
 */
package com.dratemex.mobile.client.android.player.util

internal object TrackingListFactory : (String) -> MutableList<String> {
    override fun invoke(key: String): MutableList<String> {
        return arrayListOf<String>()
    }
}
