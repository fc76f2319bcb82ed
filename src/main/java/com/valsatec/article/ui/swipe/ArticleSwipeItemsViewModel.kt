/*
 * Passes each emitted swipe state to onItems; a null viewmodel returns at once.
 */
package com.valsatec.article.ui.swipe

internal suspend inline fun collectItems(
    viewmodel: SwipeItemsViewModel?,
    crossinline onItems: (SwipeItemsViewModel.SwipeItemsState) -> Unit
) {
    viewmodel?.state?.collect {
        onItems(it)
    }
}
