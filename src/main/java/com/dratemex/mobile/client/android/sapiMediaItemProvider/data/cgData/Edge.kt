/*
 * One entry of the related-stream list, wrapping a single node.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.cgData

import com.google.gson.annotations.SerializedName

data class Edge(
    @SerializedName("node")
    val node: Node = Node()
)
