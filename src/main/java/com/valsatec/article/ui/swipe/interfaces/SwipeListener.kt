package com.valsatec.article.ui.swipe.interfaces

import android.content.Context
import com.valsatec.article.ui.viewmodel.ArticleContent

/** Told when the user asks, from an article, for the next article of the swipe. */
interface SwipeListener {
    fun onSwipe(content: ArticleContent, context: Context)
}
