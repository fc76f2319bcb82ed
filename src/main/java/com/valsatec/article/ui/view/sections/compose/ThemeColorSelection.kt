package com.valsatec.article.ui.view.sections.compose

import android.content.Context
import com.valsatec.article.ui.utils.ContextUtils
import com.valsatec.article.ui.view.theme.ArticleTheme
import com.valsatec.article.ui.view.theme.ArticleThemeMode
import com.valsatec.article.ui.view.theme.ButtonThemeColors

/** The colour resource of [colors] for the article theme's mode, or else the context's light or dark mode. */
fun selectThemeColor(colors: ButtonThemeColors, context: Context): Int = when (ArticleTheme.themeMode) {
    ArticleThemeMode.LIGHT -> colors.lightColorRes
    ArticleThemeMode.DARK -> colors.darkColorRes
    ArticleThemeMode.SYSTEM -> if (ContextUtils.isDarkMode(context)) colors.darkColorRes else colors.lightColorRes
}
