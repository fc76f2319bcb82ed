/*
 * Holds three nullable verification settings as a Parcelable whose parcel code is generated by
 * Parcelize.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream

import kotlinx.parcelize.Parcelize
import android.os.Parcelable

@Parcelize
data class VastInfo(val verificationScriptURL: String?,
                     val vendorKey: String?,
                     val verificationParameters: String?
) : Parcelable
