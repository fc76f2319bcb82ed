/*
 * Wraps composable content in the feedback theme. It picks the dark or light color set, following
 * the system setting unless told otherwise. It exposes that set through LocalAdFeedbackColors
 * around a MaterialTheme that is given only the feedback typography.
 */
package com.quatador.mobile.ads.adFeedback.presentation.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

@Composable
fun AdFeedbackTheme(
  useDarkTheme: Boolean = isSystemInDarkTheme(),
  content: @Composable () -> Unit
) {
  val colors = if (useDarkTheme) {
    DarkAdFeedbackColors
  } else {
    LightAdFeedbackColors
  }
  // The feedback colors travel only through this local; MaterialTheme keeps its default color
  // scheme.
  CompositionLocalProvider(
    LocalAdFeedbackColors provides colors
  ) {
    MaterialTheme(
      typography = AdFeedbackTypography.typography,
      content = content
    )
  }
}
