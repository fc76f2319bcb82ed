package com.yahoo.mobile.client.android.network.model

/**
 * Wraps the URL and headers of an HTTP request.
 */
data class NetworkRequest (
    /**
     * The request URL.
     */
    val url: String,

    /**
     * The request headers in key-value pairs.
     */
    val headers: Map<String, String>,
)
