/*
 * Models a request as a URL with optional headers and body, compared, hashed and printed by value
 * across all four of its properties.
 */
package com.yahoo.mobile.client.android.adevtprocessors.network.model

/**
 * Represents a network request with URL, headers, data, and query parameters
 */
class NetworkRequest(
    val url: String, val headers: Map<String, String> = mapOf(), val data: String? = null
) {
    /**
     * Always an empty map, since no constructor argument fills it, yet it still takes part in
     * equals, hashCode and toString.
     */
    val queryParams: Map<String, String> = mapOf()

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + headers.hashCode()
        // A null body contributes 0, so two requests without data hash the same when their other
        // fields match.
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + queryParams.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NetworkRequest) return false

        if (url != other.url) return false
        if (headers != other.headers) return false
        if (data != other.data) return false
        if (queryParams != other.queryParams) return false

        return true
    }

    override fun toString(): String {
        return "NetworkRequest(url=$url, headers=$headers, data=$data, queryParams=$queryParams)"
    }
}
