package com.valsatec.article.ui.config

import com.valsatec.article.ui.swipe.ArticleSwipeItem

/**
 * The articles that the swipe pager pages through, and the index of the one it opens on.
 */
data class SwipeConfig(
    val articleSwipeItems: List<ArticleSwipeItem> = emptyList(),
    val index: Int = 0
)
