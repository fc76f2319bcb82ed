package com.quatador.mobile.ads.adFeedback.presentation.items

/**
 * Sizes of the ad feedback menu (used by the heading item): a heading's font
 * size in sp, as the default heading sets it.
 */
object FeedbackMenuConstants {
    const val FeedbackMenuHeadingFontSize = 16
}
