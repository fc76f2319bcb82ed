/*
 * Wraps the "asset" JSON object and forwards edge lookups one level down to AssetRec.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.cgData

import com.google.gson.annotations.SerializedName

data class AssetLookupRec(
    @SerializedName("asset")
    val assetRec: AssetRec = AssetRec()
) {
    fun getEdges(): List<Edge> {
        return assetRec.getEdges()
    }
}
