package com.yahoo.doubleplay.article

/**
 * Chooses how an article is opened.
 */
enum class ArticleLaunchMode {
    /**
     * Go to article as a single article without ArticleSwipeConfigProvider
     */
    SINGLE,

    /**
     * Open article in swipeable config with ArticleSwipeConfigProvider
     */
    SWIPEABLE
}
