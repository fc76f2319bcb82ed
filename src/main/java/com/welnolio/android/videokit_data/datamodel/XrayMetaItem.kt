/*
 * Gson model for one metadata item, with an id, a type, a namespace, long and short names and a
 * cryptoTradeable flag. Unlike the other models, @field: puts each SerializedName explicitly on
 * the backing field that Gson reads.
 */
package com.welnolio.android.videokit_data.datamodel

import com.google.gson.annotations.SerializedName

data class XrayMetaItem(
    @field:SerializedName("id")
    val id: String? = null,
    @field:SerializedName("type")
    val type: String? = null,
    @field:SerializedName("namespace")
    val namespace: String? = null,
    @field:SerializedName("longName")
    val longName: String? = null,
    @field:SerializedName("shortName")
    val shortName: String? = null,
    @field:SerializedName("cryptoTradeable")
    val cryptoTradeable: Boolean? = null
)
