package theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** The social feed's text styles. */
class AppTypography(
    val heading: TextStyle = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold),
    val body: TextStyle = TextStyle(fontSize = 16.sp),
    val caption: TextStyle = TextStyle(fontSize = 13.sp),
)

/** The text styles of the screen being composed. */
val LocalAppTypography = staticCompositionLocalOf { AppTypography() }
