package com.yahoo.doubleplay.stream.ui.actionhandler

import com.yahoo.doubleplay.stream.presentation.model.PostStreamItem

/** Hears a tap on a trending post's row. */
interface TrendingPostActionHandler {
    fun onPostClick(post: PostStreamItem)
}
