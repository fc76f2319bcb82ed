/*
 * Holds the five snackbar visuals used for each ad-feedback outcome, with hand-written hashCode
 * and toString that also account for an app side toast that is always null.
 */
package com.quatador.mobile.ads.adFeedback.presentation.config

import com.quatador.mobile.ads.adFeedback.presentation.composables.snackbar_toast.AdFeedbackSnackbarVisuals

data class AdFeedbackToastConfig(
    val positiveFeedbackToastVisuals: AdFeedbackSnackbarVisuals,
    val negativeFeedbackToastVisuals: AdFeedbackSnackbarVisuals,
    val finalReviewFeedbackToastVisuals: AdFeedbackSnackbarVisuals,
    val adDismissedToastVisuals: AdFeedbackSnackbarVisuals,
    val errorFeedbackToastVisuals: AdFeedbackSnackbarVisuals
) {
    // The app side toast is always null and counts as 0
    override fun hashCode(): Int {
        // This is the usual multiply-by-31 fold over the five visuals. For example, if every
        // visual hashed to 1, the steps would give 1, 32, 993, 30784 and 954305. Real hash values
        // wrap silently on Int overflow.
        var result = positiveFeedbackToastVisuals.hashCode()
        result = 31 * result + negativeFeedbackToastVisuals.hashCode()
        result = 31 * result + finalReviewFeedbackToastVisuals.hashCode()
        result = 31 * result + adDismissedToastVisuals.hashCode()
        result = 31 * result + errorFeedbackToastVisuals.hashCode()
        // The final multiply folds in the null sixth term, so the example above returns 29583455.
        // The hash reads only the five properties that equals compares, so equal configs get equal
        // hashes.
        return 31 * result
    }

    override fun toString(): String {
        return "AdFeedbackToastConfig(positiveFeedbackToastVisuals=" + positiveFeedbackToastVisuals +
            ", negativeFeedbackToastVisuals=" + negativeFeedbackToastVisuals +
            ", finalReviewFeedbackToastVisuals=" + finalReviewFeedbackToastVisuals +
            ", adDismissedToastVisuals=" + adDismissedToastVisuals +
            ", errorFeedbackToastVisuals=" + errorFeedbackToastVisuals + ", appSideToast=null)"
    }
}
