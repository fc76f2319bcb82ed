package com.quatador.mobile.ads.adFeedback.presentation.theme

import androidx.compose.ui.graphics.Color

/**
 * The colours of the ad feedback sheet, menus and toasts: the Kotlin class that
 * `AdFeedbackColors.java` (the same fields as packed longs, with its defaults mask) renders. The
 * done button, error and divider colours keep their defaults in both palettes; a colour left
 * unspecified falls back to the surrounding content colour.
 */
data class AdFeedbackColors(
    val confirmationBackground: Color = Color(0xFF188FFF),
    val doneButtonBackground: Color = Color(0xFF1B95FF),
    val errorBackground: Color = Color(0xFFFA4E4D),
    val sheetSurfaceBackground: Color = Color.Unspecified,
    val feedbackHeaderTextColor: Color = Color.Unspecified,
    val feedbackOptionTextColor: Color = Color.Unspecified,
    val feedbackDividerColor: Color = Color(0xFFE0E4E9)
)

/** The light palette (as `AdFeedbackTheme.java` gives it). */
val LightAdFeedbackColors = AdFeedbackColors(
    confirmationBackground = Color(0xFF188FFF),
    sheetSurfaceBackground = Color(0xFFF5F8FA),
    feedbackHeaderTextColor = Color(0xFF5B636A),
    feedbackOptionTextColor = Color.Black
)

/** The dark palette (as `AdFeedbackTheme.java` gives it). */
val DarkAdFeedbackColors = AdFeedbackColors(
    confirmationBackground = Color(0xFF188FFF),
    sheetSurfaceBackground = Color(0xFF282F37),
    feedbackHeaderTextColor = Color(0xFFC7CDD2),
    feedbackOptionTextColor = Color.White
)
