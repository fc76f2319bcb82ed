package com.valsatec.article.ui.swipe

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Holds the swipe pager's articles and its position, so that they outlive the pager's views.
 */
class SwipeItemsViewModel : ViewModel() {
    val state = MutableStateFlow(SwipeItemsState(emptyList(), -1))

    data class SwipeItemsState(
        val items: List<ArticleSwipeItem>,
        val position: Int
    )
}
