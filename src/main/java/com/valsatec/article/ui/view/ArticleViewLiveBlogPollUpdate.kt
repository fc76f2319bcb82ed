/*
 * Stateless composable lambda, kept as a single object, that renders the live blog poll update
 * view.
 */
package com.valsatec.article.ui.view

import androidx.compose.runtime.Composable
import com.valsatec.article.ui.view.sections.compose.ArticleLiveBlogPollUpdateView

internal object ArticleViewLiveBlogPollUpdate : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ArticleLiveBlogPollUpdateView()
    }
}
