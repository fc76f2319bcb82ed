/*
 * Top-level "data" object; its getEdges starts the chain that reaches the related-stream edges.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.cgData

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("assetLookup")
    val assetLookup: AssetLookupRec = AssetLookupRec(),
) {
    fun getEdges(): List<Edge> {
        return assetLookup.getEdges()
    }
}
