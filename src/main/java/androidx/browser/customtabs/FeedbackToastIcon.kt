package androidx.browser.customtabs

/**
 * The icon of an ad feedback toast (the app's own class; `AdFeedbackSnackbarVisuals` holds it,
 * `FeedbackSnackbarToast` draws [a]): the drawable resource that the toast shows.
 */
class FeedbackToastIcon(val a: Int)
