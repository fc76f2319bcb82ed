/*
 * Describes a failed video API call: URL, error code, details and source type.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

data class VideoApiFailureData(
    val requestedUrl: String = "",
    val errorCode: String = "",
    val errorDetails: String = "",
    val srcType: String = "sapi"
)
