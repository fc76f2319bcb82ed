package com.quatador.mobile.ads.adFeedback

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.quatador.mobile.ads.adFeedback.data.NegativeConfigApi
import com.quatador.mobile.ads.adFeedback.data.models.negativeConfig.FeedbackAdItem
import com.quatador.mobile.ads.adFeedback.data.models.negativeConfig.NegOption
import com.quatador.mobile.ads.adFeedback.data.repository.AdFeedbackRepository
import com.quatador.mobile.ads.adFeedback.data.repository.AdFeedbackRepositoryImpl
import com.quatador.mobile.ads.adFeedback.presentation.config.AdFeedbackConfig
import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.AdFeedbackMenuHolder
import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.AdFeedbackState
import com.quatador.mobile.ads.adFeedback.utils.AdFeedbackModuleUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

object AdFeedback {
    internal var isInitialized = false
    internal var adFeedbackConfig: AdFeedbackConfig? = null
    internal var adItems = emptyList<NegOption>()
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    internal lateinit var adFeedbackRepository: AdFeedbackRepository
    internal lateinit var context: Context

    /**
     * Sets Ad Feedback up: the application context, the menus and
     * toasts, and the client of the feedback server, at [serverUrl] (the setting
     * `ad_feedback_server_url` unless given), that fetches the negative options with [af] and
     * [deviceType].
     */
    fun initialize(
        context: Context,
        adFeedbackConfig: AdFeedbackConfig,
        af: String,
        deviceType: String,
        serverUrl: String = context.getString(R.string.ad_feedback_server_url)
    ) {
        this.context = context.applicationContext
        this.adFeedbackConfig = adFeedbackConfig
        val json = Json(builderAction = AdFeedbackJsonConfig)
        val api = Retrofit.Builder().baseUrl(serverUrl)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build().create(NegativeConfigApi::class.java)
        adFeedbackRepository = AdFeedbackRepositoryImpl(api, af, deviceType)
        isInitialized = true
    }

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
        check(isInitialized) { "Ad Feedback not initialized!" }
        // The screen is laid over the activity's content, starting at the feedback menu, and
        // takes itself off when the flow ends; without an activity nothing is shown.
        val activity = AdFeedbackModuleUtils.findActivity(context) ?: return
        val composeView = ComposeView(activity)
        val state = MutableStateFlow<AdFeedbackState>(
            AdFeedbackMenuHolder(adFeedbackConfig!!.adFeedbackMenuConfig.adFeedbackOptionMenu)
        )
        val content = AdFeedbackDialogContent(adItem, state, null, onNegativeFeedbackHidden, composeView)
        composeView.setContent { content() }
        activity.addContentView(
            composeView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }
}
