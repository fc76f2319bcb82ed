package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * OMInitInfo contains OM init status.
 */
@Parcelize
data class OMInitInfo(
         var omInit: Int = 0,
         var omInitErr: String = "",
) : Parcelable
