package com.yahoo.doubleplay.data

/** The SDK's store of articles, which the bookmark screen takes from its module; nothing is read from it there. */
class ArticleStore
