/*
 * Forwards each Boolean it receives, unchanged, to the view's updateSecondWebView.
 */
package com.valsatec.article.ui.view

internal class ArticleViewBuildArticleSections1(private val view: ArticleView) : Function1<Boolean, Unit> {
    override fun invoke(p0: Boolean) {
        view.updateSecondWebView(p0)
    }
}
