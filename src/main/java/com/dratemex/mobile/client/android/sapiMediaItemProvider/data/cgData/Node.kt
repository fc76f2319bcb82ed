/*
 * Wraps an optional asset; toMediaItems skips nodes without one.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.cgData

import com.google.gson.annotations.SerializedName

data class Node(
    @SerializedName("asset")
    val asset: AssetX? = null
)
