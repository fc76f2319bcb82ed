/*
 * Shows an article's caption through ArticleComposeHeader only when the feature config turns
 * captions on and the caption has real text. With captions on but no usable text, a bottom-padded
 * Spacer is shown instead, and with captions off nothing is drawn. The caption style merges the
 * current theme's text style with a weight-500, size-17 style and a matching paragraph style.
 */
package com.valsatec.article.ui.view.sections.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import config.FeatureConfig

import com.valsatec.article.ui.view.theme.ArticleTheme
import com.valsatec.article.ui.view.theme.TextStyles
import com.valsatec.article.ui.view.theme.ThemeColor

import model.ArticleContent

import res.Colors

@Composable
fun ArticleComposeCaptionView(
    content: ArticleContent,
    featureConfig: FeatureConfig,
) {
    // With showCaption false, neither the header nor the spacer is composed.
    if (featureConfig.showCaption) {
        val caption = content.caption
        // A null caption or one that is only whitespace, such as "   ", takes the spacer branch.
        if (caption != null && !caption.text.isBlank()) {
            val captionText = caption.text
            val context = LocalContext.current
            val captionTextSize = 12.sp
            // Both slots of the ThemeColor below get this one value.
            val captionColor = Colors.article_ui_sdk_prestige_caption_text_color
            // Same color resource is used for both light and dark mode
            val captionStyle =
                ArticleTheme.mergeTextStyles(
                    ArticleTheme.current().textStyle(),
                    TextStyles.create(
                        ArticleTheme.current().typography().fontFamily,
                        textWeight = 500,
                        fontSize = 17f,
                        color = ThemeColor(captionColor, captionColor),
                        textSizeSp = captionTextSize,
                    ),
                    ArticleTheme.paragraphStyle(17f, 500, captionTextSize),
                    ArticleTheme.current().typography().fontFamily,
                )
            ArticleComposeHeader(
                context = context,
                captionText,
                modifier =
                Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 24.dp),
                style = captionStyle,
            )
        } else {
            // Keeps a 16dp gap where a missing caption would be, less than the 24dp bottom padding
            // under a real caption.
            Spacer(Modifier.padding(bottom = 16.dp))
        }
    }
}
