package com.yahoo.news.ads.repository

/**
 * The exception for ads loading
 */
data class StreamAdsError(val throwable: Throwable) : RuntimeException(throwable)
