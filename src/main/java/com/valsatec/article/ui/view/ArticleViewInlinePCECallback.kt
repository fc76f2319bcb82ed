/*
 * Adapts the inline PCE handler into a plain function by passing each action unchanged to the
 * captured ArticleBlockingInlinePCE.
 */
package com.valsatec.article.ui.view

import com.valsatec.article.ui.view.inlinepce.InlinePCEActions
import com.valsatec.article.ui.view.sections.ArticleBlockingInlinePCE

internal class ArticleViewInlinePCECallback(private val articleBlockingInlinePCE: ArticleBlockingInlinePCE) : Function1<InlinePCEActions, Unit> {
    override fun invoke(p0: InlinePCEActions) {
        articleBlockingInlinePCE.inlinePCECallback(p0)
    }
}
