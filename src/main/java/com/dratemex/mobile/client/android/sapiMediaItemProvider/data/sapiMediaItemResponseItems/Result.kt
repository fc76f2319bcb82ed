package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems

import com.google.gson.annotations.SerializedName

/**
* Contains results from the media call
* @param bcp : [BcpCredentials?] = null,
* @param status : [Status] = Status(),
* @param meta : [Meta] = Meta(),
* @param streams : [Stream] = listOf(),
* @param id : [String] = ""
*/
data class Result (
    @SerializedName("id") val id : String = "",
    @SerializedName("meta") val meta : Meta = Meta(),
    @SerializedName("streams") val streams : List<Stream> = listOf(),
    @SerializedName("bcp") val bcp : BcpCredentials? = null,
    @SerializedName("status") val status : Status = Status()
) {
    /**
     * Prints the label "Result" while listing every constructor field, as a data class's own
     * output does.
     */
    override fun toString(): String =
        "Result(id=$id, meta=$meta, streams=$streams, bcp=$bcp, status=$status)"
}
