package com.valsatec.article.ui.view.sections.compose

import android.content.Context
import com.valsatec.article.ui.utils.ContextUtils
import com.valsatec.article.ui.view.theme.ButtonThemeColors

/** The colour resource of [colors] for the context's light or dark mode. */
fun selectThemeColor(colors: ButtonThemeColors, context: Context): Int =
    if (ContextUtils.isDarkMode(context)) colors.darkColorRes else colors.lightColorRes
