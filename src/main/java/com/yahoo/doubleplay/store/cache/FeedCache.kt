package com.yahoo.doubleplay.store.cache

/** The cache of the topic feeds that the stream's section rows stand for, one for the app. */
class FeedCache
