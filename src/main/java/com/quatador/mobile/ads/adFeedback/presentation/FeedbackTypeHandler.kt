/*
 * Carries out one feedback menu choice. It first hides the bottom sheet, then branches on the
 * feedback type to log an ad event, publish a new state to the view model, hand out a hidden-ad
 * placeholder view, or open a web page in a Custom Tab. The invokeDefault flag gates the built-in
 * follow-up for the negative, positive and why-this-ad choices, while their events are still
 * logged. Each instance handles one selection and must be invoked from a coroutine, because hiding
 * the sheet suspends.
 */
package com.quatador.mobile.ads.adFeedback.presentation

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View

import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView

import com.quatador.mobile.ads.adFeedback.R
import com.quatador.mobile.ads.adFeedback.presentation.composables.AdFeedbackHiddenComposable
import com.quatador.mobile.ads.adFeedback.utils.AdFeedbackModuleUtils
import com.quatador.mobile.ads.adFeedback.utils.FeedbackType
import com.quatador.mobile.ads.adFeedback.utils.SMAdEvents
import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.AdFeedbackCallbackState
import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.HideAdEvent
import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.PositiveFeedbackEvent

import java.util.Locale

@OptIn(ExperimentalMaterial3Api::class)
internal class FeedbackTypeHandler(
    private val modalBottomSheetState: SheetState,
    private val feedbackType: FeedbackType,
    private val viewModel: AdFeedbackViewModel,
    private val onNegativeFeedbackHide: (View) -> Unit,
    private val context: Context,
    private val invokeDefault: Boolean,
    private val customToast: (@Composable (Modifier, () -> Unit) -> Unit)?
) {
    @OptIn(ExperimentalMaterial3Api::class)
    suspend fun invoke() {
        // Waits for the sheet's hide animation before any branch runs, so the placeholder view or
        // new state appears after the sheet is gone. If the coroutine is cancelled here, nothing
        // below runs.
        modalBottomSheetState.hide()
        when (feedbackType) {
            // Negative feedback is logged and the placeholder view is handed out whether or not
            // invokeDefault is set.
            FeedbackType.NEGATIVE -> {
                viewModel.logAdEvent(SMAdEvents.SPONSORED_MOMENTS_AD_FEEDBACK_NEGATIVE, null)
                // Builds a fresh ComposeView that shows AdFeedbackHiddenComposable and passes it
                // to the host callback to place.
                onNegativeFeedbackHide(ComposeView(context).apply {
                    setContent { AdFeedbackHiddenComposable() }
                })
                if (invokeDefault) with(viewModel) {
                    // The Taboola unit drops the ad and the item's exclude URL is fired.
                    AdFeedbackModuleUtils.sendTaboolaNegativeFeedbackBeacon(
                        adItem.tblClassicUnit, adItem.excludeUrl
                    )
                    // Publishing AdFeedbackCallbackState carries the optional custom toast, which
                    // may be null, to whatever observes the view model state. This happens after
                    // the beacon call.
                    state.value = AdFeedbackCallbackState(customToast)
                }
            }
            // Positive feedback is always logged; PositiveFeedbackEvent is set only when default
            // handling is requested.
            FeedbackType.POSITIVE -> {
                viewModel.logAdEvent(SMAdEvents.SPONSORED_MOMENTS_AD_FEEDBACK_POSITIVE, null)
                if (invokeDefault)
                    viewModel.state.value = PositiveFeedbackEvent()
            }
            FeedbackType.WHY_THIS_AD -> {
                viewModel.logAdEvent(SMAdEvents.SPONSORED_MOMENTS_AD_FEEDBACK_AD_INFO, null)
                if (invokeDefault) {
                    // The info page opens only if an Activity can be found from the context. When
                    // none is found the page is skipped, but the loading state is still shown.
                    AdFeedbackModuleUtils.findActivity(context)?.let { activity ->
                        val language = context.resources.configuration.locales[0]
                        openOpticaInfoPage(language, activity)
                    }
                    viewModel.showLoadingState()
                }
            }
            // This branch logs no event and does not check invokeDefault. The page opens whenever
            // an Activity is found, and the loading state follows either way.
            FeedbackType.ADVERTISE_WITH_US -> viewModel.run {
                AdFeedbackModuleUtils.findActivity(context)?.let {
                    openAdvertiseWithUsPage(it)
                }
                showLoadingState()
            }
            // This branch only logs the event and returns to the loading state; no page is opened
            // and no state event is produced.
            FeedbackType.GO_AD_FREE -> viewModel.run {
                logAdEvent(SMAdEvents.SPONSORED_MOMENTS_AD_FEEDBACK_GO_AD_FREE, null)
                showLoadingState()
            }
            // HideAdEvent is set before the placeholder view is handed out. Neither step depends
            // on invokeDefault, and no event is logged.
            FeedbackType.HIDE_THIS_AD -> viewModel.apply {
                state.value = HideAdEvent()
                onNegativeFeedbackHide(ComposeView(context).apply {
                    setContent { AdFeedbackHiddenComposable() }
                })
            }
            else -> viewModel.showLoadingState()
        }
    }

    /**
     * Turns the locale into a language tag, swaps it through localeTagMapping when an entry
     * exists, then looks up the ad info URL for the resulting tag, using the fixed default page
     * otherwise. Example: a de-DE locale yields "de-DE"; with no mapping entry the URL lookup uses
     * "de-DE", and if that key is absent the default page opens.
     */
    private fun openOpticaInfoPage(language: Locale, activity: Activity) {
        val languageTag = language.toLanguageTag()
        val langLocale = AdFeedbackModuleUtils.localeTagMapping[languageTag] ?: languageTag
        val whyAdsPageUrl = AdFeedbackModuleUtils.taboolaAdInfoUrlByLocale.getOrElse(langLocale) {
            "https://popup.cyratra.com/en/"
        }
        val customTabsIntent = CustomTabsIntent.Builder().build()
        customTabsIntent.launchUrl(
            activity,
            Uri.parse(whyAdsPageUrl)
        )
    }

    /**
     * Reads the page address from the advertise_with_us_url string resource and opens it in a
     * default Custom Tab from the found Activity. Although it is an extension on the view model,
     * it only uses the handler's context.
     */
    private fun AdFeedbackViewModel.openAdvertiseWithUsPage(activity: Activity) {
        val advertiseWithUsUrl =
            context.resources.getString(R.string.advertise_with_us_url)
        val customTabsIntent = CustomTabsIntent.Builder().build()
        customTabsIntent.launchUrl(
            activity,
            Uri.parse(advertiseWithUsUrl)
        )
    }
}
