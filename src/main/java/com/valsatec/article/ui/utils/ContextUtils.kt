package com.valsatec.article.ui.utils

import android.content.Context
import android.content.res.Configuration
import androidx.preference.PreferenceManager
import com.valsatec.article.ui.R
import com.valsatec.article.ui.enums.FontSize

/** Context helpers of the article SDK's views. */
object ContextUtils {
    /** True when the context's configuration is in night mode. */
    fun isDarkMode(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}

/** True on a tablet: the screen's smaller side is 600dp or more. */
fun Context.isTablet(): Boolean = resources.configuration.smallestScreenWidthDp >= 600

/**
 * The article text size that the user chose: the [FontSize] named under the font size key of the
 * default preferences; NORMAL when none is kept.
 */
fun Context.getArticleFontSizeStored(): FontSize =
    PreferenceManager.getDefaultSharedPreferences(this)
        .getString(getString(R.string.article_ui_sdk_font_size_pref), null)
        ?.let { name -> FontSize.values().firstOrNull { it.name == name } } ?: FontSize.NORMAL
