/*
 * Wraps a PublisherImage call so it can be passed wherever a composable taking a Composer and
 * change flags is expected. Its context, config, content and listener are captured as fields.
 */
package com.valsatec.article.ui.view.sections.compose

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.interfaces.ArticleActionListener
import com.valsatec.article.ui.viewmodel.ArticleContent
import java.lang.ref.WeakReference

internal class PublisherImageLambda(
    private val context: Context,
    private val content: ArticleContent,
    private val articleActionListener: WeakReference<ArticleActionListener>?,
    private val articleViewConfig: ArticleViewConfig?
) : @Composable ((Composer, Int) -> Unit) {
    @Composable
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // The composer and changed arguments are not passed on; only the captured values reach
        // PublisherImage.
        PublisherImage(
            context,
            articleViewConfig,
            content,
            articleActionListener
        )
    }
}
