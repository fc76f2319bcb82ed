/*
 * Holds an ArticleContent and renders AppCustomView with it whenever this composable function
 * object is invoked.
 */
package com.valsatec.article.ui.view.sections.compose

import androidx.compose.runtime.Composable
import com.valsatec.article.ui.viewmodel.ArticleContent

internal class AppCustomViewComposable(private val content: ArticleContent) : @Composable () -> Unit {

    @Composable
    override fun invoke() = AppCustomView(content)
}
