/*
 * Corrects the scroll when a div's reported position differs from the stored one.
 */
package com.valsatec.article.ui.view

import kotlin.jvm.internal.Ref

internal class ArticleViewScrollToDiv2(
    private val divPos: Ref.IntRef,
    private val view: ArticleView,
    private val scrollPos: Int
) : Function1<Int, Unit> {
    override fun invoke(p0: Int) {
        if (p0 != divPos.element) {
            // Offsets the scroll by the drift: stored 700, new 900 and scrollPos 200 scroll to
            // 400.
            ArticleView.scrollTo(view.scrollController, (p0 - divPos.element) + scrollPos, false)
        }
    }
}
