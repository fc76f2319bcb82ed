/*
 * Captures header configuration, article content and an optional weak listener reference, then
 * forwards all three unchanged to ArticleComposeHeaderView on each composition.
 */
package com.valsatec.article.ui.view.sections.compose

import androidx.compose.runtime.Composable
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.interfaces.ArticleActionListener
import com.valsatec.article.ui.viewmodel.ArticleContent
import java.lang.ref.WeakReference

internal class ArticleComposeHeaderViewComposable(
        private val articleViewConfig: ArticleViewConfig,
        private val content: ArticleContent,
        private val articleActionListener: WeakReference<ArticleActionListener>?
) : @Composable () -> Unit {

    /**
     * The listener stays weakly held and nullable here; it is only passed through, never
     * dereferenced.
     */
    @Composable
    override fun invoke() = ArticleComposeHeaderView(articleViewConfig, content, articleActionListener)
}
