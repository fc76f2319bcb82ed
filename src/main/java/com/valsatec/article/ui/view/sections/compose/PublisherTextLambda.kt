/*
 * Wraps a PublisherText call so the text can be supplied as a composable lambda. It captures the
 * context, the content, optional font attributes and a weak listener reference.
 */
package com.valsatec.article.ui.view.sections.compose

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.valsatec.article.ui.interfaces.ArticleActionListener
import com.valsatec.article.ui.view.theme.FontAttributes
import com.valsatec.article.ui.viewmodel.ArticleContent
import java.lang.ref.WeakReference

internal class PublisherTextLambda(
    private val context: Context,
    private val content: ArticleContent,
    private val fontAttrs: FontAttributes?,
    private val articleActionListener: WeakReference<ArticleActionListener>?
) : @Composable ((Composer, Int) -> Unit) {
    @Composable
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // Only the captured fields are forwarded; composer and changed are ignored, and a null
        // fontAttrs is passed through unchanged.
        PublisherText(
            context,
            content,
            fontAttrs,
            articleActionListener
        )
    }
}
