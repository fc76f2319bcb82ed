/*
 * Keeps context, content, an optional weak listener and view configuration, and passes them to
 * PublisherImage each time it is invoked as a composable.
 */
package com.valsatec.article.ui.view.sections.compose

import android.content.Context
import androidx.compose.runtime.Composable
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.interfaces.ArticleActionListener
import com.valsatec.article.ui.viewmodel.ArticleContent
import java.lang.ref.WeakReference

internal class PublisherImageComposable(
    private val context: Context,
    private val content: ArticleContent,
    private val articleActionListener: WeakReference<ArticleActionListener>?,
    private val articleViewConfig: ArticleViewConfig
) : @Composable () -> Unit {

    /**
     * Argument order differs from the constructor: config goes second and the listener last.
     */
    @Composable
    override fun invoke() =
        PublisherImage(context, articleViewConfig, content, articleActionListener)
}
