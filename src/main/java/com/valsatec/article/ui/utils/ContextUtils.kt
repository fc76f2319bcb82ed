package com.valsatec.article.ui.utils

import android.content.Context
import android.content.res.Configuration

/** Context helpers of the article SDK's views. */
object ContextUtils {
    /** True when the context's configuration is in night mode. */
    fun isDarkMode(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}

/** True on a tablet: the screen's smaller side is 600dp or more. */
fun Context.isTablet(): Boolean = resources.configuration.smallestScreenWidthDp >= 600
