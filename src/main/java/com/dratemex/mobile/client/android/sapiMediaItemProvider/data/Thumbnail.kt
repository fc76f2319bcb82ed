/*
 * Gson binds the height, tag, url and width keys onto these mutable fields. A missing key leaves
 * the field at 0 or null.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import com.google.gson.annotations.SerializedName

class Thumbnail {
    @SerializedName("height")
    var mHeight = 0

    @SerializedName("tag")
    var mTag: String? = null

    @SerializedName("url")
    var mUrl: String? = null

    @SerializedName("width")
    var mWidth = 0
}
