package theme

import androidx.compose.runtime.staticCompositionLocalOf

/** Whether the social feed draws in its dark theme. */
class AppTheme(val isDark: Boolean)

/** The theme that the content draws in: light unless a host provides the dark one. */
val LocalAppTheme = staticCompositionLocalOf { AppTheme(isDark = false) }
