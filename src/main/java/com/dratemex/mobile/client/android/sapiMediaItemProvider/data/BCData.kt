/*
 * Holds three string fields that can be passed as a Parcelable and default to empty.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import android.os.Parcelable
import android.text.TextUtils
import kotlinx.parcelize.Parcelize

@Parcelize
data class BCData (
    val bcAccount: String = "",
    val bcVideoId: String = "",
    val dcToken: String = ""
) : Parcelable {
    /**
     * True only when all three fields are non-empty, so an instance built with any default left in
     * place returns false.
     */
    fun hasAllFields() : Boolean =
        !TextUtils.isEmpty(bcAccount) && !TextUtils.isEmpty(bcVideoId) && !TextUtils.isEmpty(dcToken)
}
