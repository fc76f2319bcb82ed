package com.yahoo.news.common.exception

/**
 * Exception for when we cannot find any location information
 */
internal class NoLocationException : RuntimeException()
