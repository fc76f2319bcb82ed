package theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** The social feed's text colours. */
class AppColors(val secondaryText: Color, val critical: ColorRole = ColorRole(Color(0xFFC62828)))

/** The colours of one role, such as an error's. */
class ColorRole(val foreground: Color)

/** The colours that the content draws with. */
val LocalAppColors = staticCompositionLocalOf { AppColors(secondaryText = Color(0xFF6E6E73)) }
