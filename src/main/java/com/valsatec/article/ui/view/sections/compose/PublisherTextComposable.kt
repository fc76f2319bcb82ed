/*
 * Renders PublisherText for the article with a fixed text style and forwards the optional weak
 * listener reference.
 */
package com.valsatec.article.ui.view.sections.compose

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.valsatec.article.ui.ArticleUiColorIds
import com.valsatec.article.ui.interfaces.ArticleActionListener
import com.valsatec.article.ui.view.theme.ArticleTheme
import com.valsatec.article.ui.viewmodel.ArticleContent
import java.lang.ref.WeakReference

internal class PublisherTextComposable(
        private val context: Context,
        private val content: ArticleContent,
        private val articleActionListener: WeakReference<ArticleActionListener>?,
) : @Composable () -> Unit {

    /**
     * ArticleTheme.textStyle builds the style from 12sp, the header gray color resource id, 12sp
     * again, and the integer weight of FontWeight.Normal, which is 400 in Compose.
     */
    @Composable
    override fun invoke() =
            PublisherText(context, content,
                    ArticleTheme.textStyle(12.sp, ArticleUiColorIds.article_ui_sdk_header_gray_text_color,
                            12.sp, FontWeight.Normal.weight), articleActionListener)
}
