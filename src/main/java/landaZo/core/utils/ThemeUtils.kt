package landaZo.core.utils

import android.graphics.Color
import android.view.View
import android.widget.TextView
import landaZo.common.options.theme.ThemeParams

/** Paints the SDK's views for the theme in force. */
object ThemeUtils {
    /**
     * In dark mode each text view gets white text and every other view the theme's dark colour as
     * background; in light mode the views stay as their layouts draw them.
     */
    fun applyTheme(themeParams: ThemeParams, vararg views: View) {
        if (!themeParams.isDarkTheme(views.firstOrNull()?.context ?: return)) return
        views.forEach { view ->
            if (view is TextView) view.setTextColor(Color.WHITE) else view.setBackgroundColor(themeParams.darkColor)
        }
    }
}
