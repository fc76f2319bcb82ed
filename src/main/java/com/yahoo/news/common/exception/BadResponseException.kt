package com.yahoo.news.common.exception

/**
 * Runtime exception wrapping an exception from down the call chain.
 *
 * @param throwable an exception occurred down the pipeline
 */
class BadResponseException(throwable: Throwable) : RuntimeException(throwable)
