/*
 * Click handler that reports a publisher click for the captured content to the article action
 * listener.
 */
package com.valsatec.article.ui.view.sections.compose

import android.content.Context
import com.valsatec.article.ui.enums.ActionType
import com.valsatec.article.ui.interfaces.ArticleActionListener
import com.valsatec.article.ui.viewmodel.ArticleContent
import java.lang.ref.WeakReference

internal class PublisherTextClickLambda(
    private val articleActionListener: WeakReference<ArticleActionListener>?,
    private val content: ArticleContent,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // Does nothing when no listener reference was given or when the referenced listener has
        // already been garbage collected.
        articleActionListener?.get()?.onAction(ActionType.PUBLISHER_CLICK, content, context)
    }
}
