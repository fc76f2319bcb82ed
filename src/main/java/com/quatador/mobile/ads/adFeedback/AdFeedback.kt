package com.quatador.mobile.ads.adFeedback

import android.content.Context
import android.view.View
import com.quatador.mobile.ads.adFeedback.data.models.negativeConfig.FeedbackAdItem
import com.quatador.mobile.ads.adFeedback.data.repository.AdFeedbackRepository
import com.quatador.mobile.ads.adFeedback.presentation.config.AdFeedbackConfig

object AdFeedback {
    internal var isInitialized = false
    internal var adFeedbackConfig: AdFeedbackConfig? = null
    internal var adItems = emptyList<FeedbackAdItem>()
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    internal lateinit var adFeedbackRepository: AdFeedbackRepository

    /**
     * Triggers the ad feedback composable for a given ad item.
     *
     * @param context The Android context.
     * @param adItem The [FeedbackAdItem] the feedback is about.
     * @param onNegativeFeedbackHidden Invoked when the negative feedback view is dismissed.
     * @throws IllegalStateException if Ad Feedback is not initialized.
     */
    fun triggerAdFeedbackComposable(
        context: Context,
        adItem: FeedbackAdItem,
        onNegativeFeedbackHidden: (View) -> Unit = AdFeedbackViewNoOp
    ) {
        // The check is the only work done here, so the call either throws or returns without
        // effect.
        check(isInitialized) { "Ad Feedback not initialized!" }
    }
}
