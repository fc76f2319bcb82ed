/*
 * Supplies the feedback colors through composition, defaulting to a plain AdFeedbackColors().
 */
package com.quatador.mobile.ads.adFeedback.presentation.theme

import androidx.compose.runtime.staticCompositionLocalOf

internal val LocalAdFeedbackColors = staticCompositionLocalOf { AdFeedbackColors() }
