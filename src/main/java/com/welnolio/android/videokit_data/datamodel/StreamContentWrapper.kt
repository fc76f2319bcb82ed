/*
 * Wraps one stream item under the content key, the shape each stream list entry takes.
 */
package com.welnolio.android.videokit_data.datamodel

import com.google.gson.annotations.SerializedName

data class StreamContentWrapper(
    @SerializedName("content")
    val content: StreamContent? = null
)
