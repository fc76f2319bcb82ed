package com.yahoo.news.common.util

/**
 * A [RuntimeException] with an error code from fetching an Ad.
 */
data class FetchAdError internal constructor(val code: Int) : RuntimeException("Failed with code: $code")
