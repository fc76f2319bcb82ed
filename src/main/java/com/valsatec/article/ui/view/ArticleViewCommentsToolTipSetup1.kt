/*
 * No-argument callback; each invocation increments the view's comments tip count.
 */
package com.valsatec.article.ui.view

internal class ArticleViewCommentsToolTipSetup1(private val view: ArticleView) : Function0<Unit> {
    override fun invoke() {
        view.incrementCommentsTipCount()
    }
}
