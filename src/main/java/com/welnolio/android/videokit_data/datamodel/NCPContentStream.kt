/*
 * Same data-plus-status shape as NCPContentMeta, except that data is typed as StreamData.
 */
package com.welnolio.android.videokit_data.datamodel

import com.google.gson.annotations.SerializedName

data class NCPContentStream(
    @SerializedName("data")
    val data: StreamData? = null,
    @SerializedName("status")
    val status: String? = null
)
