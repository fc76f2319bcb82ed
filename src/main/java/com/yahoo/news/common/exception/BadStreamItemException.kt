package com.yahoo.news.common.exception

import com.yahoo.news.common.model.NewsItem

/**
 * Exception for when we encounter unsupported stream items.
 */
internal class BadStreamItemException(streamItem: NewsItem) :
    RuntimeException("Unsupported StreamItem $streamItem")
