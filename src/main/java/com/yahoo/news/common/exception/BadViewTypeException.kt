package com.yahoo.news.common.exception

/**
 * Exception for when we encounter an unsupported view type.
 */
internal class BadViewTypeException(message: String) : RuntimeException(message)
