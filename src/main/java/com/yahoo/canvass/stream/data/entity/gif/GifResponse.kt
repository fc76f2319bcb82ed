/*
 * Gson model for one page of GIF results: a nullable GIF list and an offset string.
 */
package com.yahoo.canvass.stream.data.entity.gif

import com.google.gson.annotations.SerializedName

data class GifResponse (

    @SerializedName("gifresult")
    val gifs: List<Gif>? = null,

    @SerializedName("offset")
    val offset: String? = null

)
