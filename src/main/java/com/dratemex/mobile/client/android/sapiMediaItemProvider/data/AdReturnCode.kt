/*
 * Pairs each ad request outcome with the integer code that RuntimeSapiBreakItemData keeps in
 * rCode.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

enum class AdReturnCode(val value: Int){
    NO_AD_RESPONSE(1),
    AD_RESPONSE(2),
    AD_ERROR(106)
}
