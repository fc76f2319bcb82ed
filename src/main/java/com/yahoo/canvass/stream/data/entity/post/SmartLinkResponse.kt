/*
 * Link preview details mapped by Gson from the JSON keys named in each SerializedName; every field
 * is nullable and defaults to null, so absent keys leave nulls.
 */
package com.yahoo.canvass.stream.data.entity.post

import com.yahoo.canvass.stream.data.entity.message.ImageMessageDetailsImage

import com.google.gson.annotations.SerializedName

data class SmartLinkResponse(
    @SerializedName("url") var url: String? = null,
    @SerializedName("canonicalUrl") var canonicalUrl: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("image") var image: ImageMessageDetailsImage? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("attribution") var attribution: Attribution? = null
)
