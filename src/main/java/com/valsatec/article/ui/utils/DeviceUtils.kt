package com.valsatec.article.ui.utils

import android.content.Context
import androidx.compose.ui.graphics.Color
import com.valsatec.article.ui.view.sections.compose.selectThemeColor
import com.valsatec.article.ui.view.theme.ButtonThemeColors

/** Device state that the article's compose sections draw by. */
object DeviceUtils {
    /** Whether the views draw dark: the article theme's mode, or else the context's night mode. */
    fun isDarkMode(context: Context): Boolean = selectThemeColor(ButtonThemeColors(0, 1), context) == 1

    /** Whether the device is a tablet, whose prestige header shows the tablet image. */
    fun isTablet(context: Context): Boolean = context.isTablet()

    /** Whether the device is a phone: not a tablet. */
    fun isSmartphone(context: Context): Boolean = !isTablet(context)

    /** The colour that the live badge's pulsing ring starts from before it turns red. */
    val liveBadgeStartColor = Color(0xFFFFB3B3)
}
