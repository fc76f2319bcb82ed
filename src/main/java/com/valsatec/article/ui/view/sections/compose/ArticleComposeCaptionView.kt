/*
 * Renders the caption of an article's image, but only when a feature config is present and has
 * captions enabled. Web-video content centers the caption, while other content aligns it to the
 * top start. A non-blank caption is drawn as themed text whose size, weight and line height follow
 * the compact flag. A null or blank caption leaves only a bottom-padded spacer.
 */
package com.valsatec.article.ui.view.sections.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valsatec.article.ui.ArticleUiColorIds
import com.valsatec.article.ui.config.FeatureConfig
import com.valsatec.article.ui.utils.ArticleUtils
import com.valsatec.article.ui.view.theme.ArticleTheme
import com.valsatec.article.ui.viewmodel.ArticleContent

@Composable
fun ArticleComposeCaptionView(
    content: ArticleContent,
    featureConfig: FeatureConfig?
) {
    // A null config emits nothing at all, not even the spacer.
    featureConfig?.let {
        if (it.isCaptionEnabled) {
            val horizontalAlignment = if(ArticleUtils.isWebVideo(content)) {
                Alignment.Center
            } else {
                Alignment.TopStart
            }
            val captionText = content.image?.caption
            // A null, empty or whitespace-only caption falls to the spacer branch.
            if (!captionText.isNullOrBlank()) {
                val caption = captionText
                // Compact layout gets 12sp text at weight 500 with 17.0f; regular layout gets 14sp
                // at weight 400 with 20.0f.
                val textSizeSp = if (it.isCompact) 12 else 14
                val fontWeight = if (it.isCompact) 500 else 400
                // The same three values go to both buildTextStyle and fontFamilyResId, so the
                // style and the font family are resolved from matching inputs.
                val lineHeightSp = if (it.isCompact) 17.0f else 20.0f
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = horizontalAlignment,
                ) {
                        // The padding is 16dp on each side and 8dp above, with nothing below.
                        ThemedText(
                            context = LocalContext.current,
                            text = caption,
                            modifier = Modifier.padding(16.dp, 8.dp, 16.dp, 0.dp),
                            textStyle = ArticleTheme.resolveTextStyle(
                                baseStyle = ArticleTheme.current().baseTextStyle(),
                                textStyle = ArticleTheme.buildTextStyle(
                                    textSizeSp = textSizeSp.sp,
                                    colorId = ArticleUiColorIds.article_ui_sdk_prestige_caption_text_color,
                                    fontWeight = fontWeight,
                                    lineHeightTextSizeRatio = lineHeightSp
                                ),
                                fontFamilyResId = ArticleTheme.fontFamilyResId(
                                    lineHeightTextSizeRatio = lineHeightSp,
                                    fontWeight = fontWeight,
                                    textSizeSp = textSizeSp.sp
                                ),
                                themeStyle = ArticleTheme.current().styleConfig().value
                            )
                        )
                }
            } else {
                // The 16dp bottom padding gives the spacer its height.
                Spacer(modifier = Modifier.padding(bottom = 16.dp))
            }
        }
    }
}
