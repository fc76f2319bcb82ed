/*
 * Holds an asset's content attributes and hands edge requests on toward the related-stream edge
 * list.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.cgData

import com.google.gson.annotations.SerializedName

data class AssetRec(
    @SerializedName("contentAttributes")
    val contentAttributes: ContentAttributesRec = ContentAttributesRec()
) {
    fun getEdges(): List<Edge> {
        return contentAttributes.getEdges()
    }
}
