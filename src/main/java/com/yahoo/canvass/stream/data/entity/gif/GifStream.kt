/*
 * Gson wrapper whose "tenor" key holds the nullable GIF result page.
 */
package com.yahoo.canvass.stream.data.entity.gif

import com.google.gson.annotations.SerializedName

data class GifStream(

    @SerializedName("tenor")
    val gifResponse: GifResponse? = null

)
