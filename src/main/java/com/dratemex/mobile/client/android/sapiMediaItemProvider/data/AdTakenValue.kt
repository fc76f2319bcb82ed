/*
 * Pairs each monetization decision with the integer that RuntimeSapiBreakItemData keeps in taken.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

enum class AdTakenValue(val value : Int) {
    TRY_TO_MONETIZE(1),
    WILL_NOT_MONETIZE(2)
}
