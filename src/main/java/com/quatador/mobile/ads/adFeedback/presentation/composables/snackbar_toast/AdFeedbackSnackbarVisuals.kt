/*
 * Holds the standard snackbar fields plus an icon, an optional sub-header and an error flag;
 * FeedbackSnackbarToast casts the visuals back to this type to draw them.
 */
package com.quatador.mobile.ads.adFeedback.presentation.composables.snackbar_toast

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarVisuals

data class AdFeedbackSnackbarVisuals(
    override val actionLabel: String? = null,
    override val duration: SnackbarDuration,
    override val message: String,
    override val withDismissAction: Boolean = false,
    val icon: androidx.browser.customtabs.FeedbackToastIcon,
    val subHeader: String? = null,
    val isError: Boolean = false,
) : SnackbarVisuals
