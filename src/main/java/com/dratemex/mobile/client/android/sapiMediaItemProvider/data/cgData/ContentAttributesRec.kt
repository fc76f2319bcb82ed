/*
 * Ends the edge lookup chain by returning the related-stream edges, an empty list by default.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.cgData

import com.google.gson.annotations.SerializedName

data class ContentAttributesRec(
    @SerializedName("mlRecsRelatedStream")
    val mlRecsRelatedStream: MlRecsRelatedStream = MlRecsRelatedStream()
) {
    fun getEdges(): List<Edge> {
        return mlRecsRelatedStream.edges
    }
}
