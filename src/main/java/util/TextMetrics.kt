package util

import androidx.compose.ui.unit.sp

/** Line heights of the social feed's text. */
object TextMetrics {
    val headerLineHeight = 22.sp
    val bodyLineHeight = 20.sp
}
