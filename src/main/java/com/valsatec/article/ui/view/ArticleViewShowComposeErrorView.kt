/*
 * Composable lambda that renders the error state view, passing the captured error text, button
 * text and callback through unchanged on each invocation.
 */
package com.valsatec.article.ui.view

import androidx.compose.runtime.Composable
import com.valsatec.article.ui.view.sections.compose.ArticleErrorStateComposeView

internal class ArticleViewShowComposeErrorView(
    private val errorText: String,
    private val buttonText: String,
    private val callback: () -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        ArticleErrorStateComposeView(errorText, buttonText, callBack = callback)
    }
}
