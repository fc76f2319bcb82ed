package com.valsatec.article.ui.view.theme

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.valsatec.article.ui.ArticleUiColorIds
import com.yahoo.android.fonts.FontIds

private val defaultTextColor = ButtonThemeColors(ArticleUiColorIds.article_ui_sdk_starfish, ArticleUiColorIds.article_ui_sdk_white)

/** The article views' own theme: the Yahoo fonts, dark text on light and light text on dark. */
object DefaultArticleTheme : ArticleTheme(
    TextStyles(
        buttonText = FontAttributes(FontIds.yfont_bold, FontWeight.Bold.weight, 20f, defaultTextColor, 16.sp),
        titleFont = FontAttributes(FontIds.yfont_bold, FontWeight.Bold.weight, colors = defaultTextColor, fontSize = 16.sp),
        body = FontAttributes(FontIds.yfont_regular, FontWeight.Normal.weight, 20f, defaultTextColor, 14.sp),
    ),
    defaultTextColor, FontIds.yfont_regular, FontIds.yfont_medium, FontIds.yfont_bold
)

/** The theme that the views' previews draw with: the default one. */
val ArticlePreviewTheme: ArticleTheme get() = DefaultArticleTheme
