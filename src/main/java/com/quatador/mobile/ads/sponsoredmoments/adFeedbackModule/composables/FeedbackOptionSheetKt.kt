/*
 * Composable that shows the sponsored-moments ad feedback sheet for one ad and, on request, starts
 * the feedback flow. If custom options come from the caller or from a configured SMAdManager, it
 * builds a sorted map holding why-this-ad, dislike, a divider and the custom items. Otherwise it
 * adapts the library's default menu by swapping in its own dislike entry. Both paths pass their
 * map to showAdFeedbackMenu with the same padding and top-rounded shape. A LaunchedEffect watches
 * triggerFeedback, and when the flag turns true it opens the feedback composable, resets the flag
 * and logs a click event.
 */
package com.quatador.mobile.ads.sponsoredmoments.adFeedbackModule.composables

import android.view.View
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.quatador.mobile.ads.adFeedback.AdFeedbackDimens
import com.quatador.mobile.ads.adFeedback.AdFeedback
import com.quatador.mobile.ads.adFeedback.data.models.negativeConfig.FeedbackAdItem
import com.quatador.mobile.ads.adFeedback.presentation.config.AdFeedbackMenuConfig
import com.quatador.mobile.ads.adFeedback.presentation.defaults.AdFeedbackComposableDefaults
import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableDivider
import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableItem
import com.quatador.mobile.ads.adFeedback.utils.addOption
import com.quatador.mobile.ads.adFeedback.utils.updateOptions
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.adFeedbackModule.FeedbackAnalyticsAction.FeedbackOptionMenuOnClickAction
import com.quatador.mobile.ads.sponsoredmoments.adFeedbackModule.FeedbackAnalyticsAction.OptionMenuOnClickAction
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics.EventNames
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.models.BaseAdState
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.SMTaboolaNativeAd
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.TaboolaNativeAdBasic
import com.quatador.mobile.ads.sponsoredmoments.ui.SponsoredMomentsMarker
import com.quatador.mobile.ads.sponsoredmoments.ui.view.SponsoredAdViewModel

@Composable
fun FeedbackOptionSheet(
    ping: View,
    action: BaseAdState?,
    position: Int,
    adViewModel: SponsoredAdViewModel,
    triggerFeedback: MutableState<Boolean?>,
    placementId: SponsoredMomentsMarker?,
    preDefinedCustomOptions: List<AdFeedbackComposableItem>? = null
) {
    val optionsContext = LocalContext.current

    // Get customOptions from manager, or use provided preDefinedCustomOptions
    val adFeedbackMenuCustomOptions: List<AdFeedbackComposableItem>? = preDefinedCustomOptions
        ?: run {
            // Get SMAdManager singleton instance
            val adManager = SMAdManager.getInstance()
            if (adManager.isConfigured) {
                // The non-null assertion throws if config is unset while isConfigured is true.
                adManager.config!!.adFeedbackMenuCustomOptions
            } else {
                mutableListOf()
            }
        }

    // Only the two Taboola ad types carry an ad unit string. Any other state, or a null string,
    // becomes an empty string, which is still logged as the adUnitString value.
    val adUnitString = when (action) {
        is TaboolaNativeAdBasic -> action.adUnitString
        is SMTaboolaNativeAd -> action.adUnitString
        else -> ""
    } ?: ""

    val cornerRadius = 20.dp

    if (!adFeedbackMenuCustomOptions.isNullOrEmpty()) {
        // Custom options logic
        val feedbackOnClickAction = remember(adUnitString) { FeedbackOptionMenuOnClickAction(adUnitString) }
        val whyThisAdOption = AdFeedbackComposableDefaults.defaultWhyThisAdOption(optionsContext, feedbackOnClickAction)
        val dislikeThisAdOption = optionsContext.dislikeThisAdOption(ping, adViewModel, adUnitString, position, placementId)

        val dividerItem = AdFeedbackComposableDivider(
            dividerModifier = Modifier.fillMaxWidth(1.0f)
        )

        // Keys set the display order from small to large: why-this-ad at 0, dislike at 1, divider
        // at 2.
        val combinedOptions = sortedMapOf<Int, AdFeedbackComposableItem>(
            0 to whyThisAdOption,
            1 to dislikeThisAdOption,
            2 to dividerItem
        )

        // Custom options continue from key 3 in list order. With two custom items, they land at
        // keys 3 and 4, after the divider.
        var optionId = 3
        for (option in adFeedbackMenuCustomOptions) {
            combinedOptions.addOption(optionId, option)
            optionId++
        }

        optionsContext.showAdFeedbackMenu(
            AdFeedbackMenuConfig(
                combinedOptions,
                sortedMapOf(),
                Modifier.padding(
                    top = dimensionResource(AdFeedbackDimens.eight_dp)
                ),
                RoundedCornerShape(
                    topEnd = cornerRadius,
                    topStart = cornerRadius
                ),
                Modifier.padding(
                    top = dimensionResource(AdFeedbackDimens.sixteen_dp),
                    end = dimensionResource(AdFeedbackDimens.sixteen_dp),
                    bottom = dimensionResource(AdFeedbackDimens.eight_dp),
                )
            )
        )
    } else {
        // Default feedback option logic
        val feedbackOnClickAction = remember(adUnitString) { OptionMenuOnClickAction(adUnitString) }
        val adFeedbackOption = AdFeedbackComposableDefaults.defaultBasicAdFeedbackMenu(optionsContext, feedbackOnClickAction)

        // Each removal is followed by updateOptions before the next step. The dislike option built
        // here is then put at key 1 in place of the removed default entry.
        adFeedbackOption.apply {
            // Remove the default entries at keys 1 and 2
            remove(1)
            updateOptions()
            remove(2)
            updateOptions()
            // Override the onclick action of dislike this ad button
            addOption(1, optionsContext.dislikeThisAdOption(ping, adViewModel, adUnitString, position, placementId))
            // Option items are displayed from small to large value
        }

        optionsContext.showAdFeedbackMenu(
            AdFeedbackMenuConfig(
                adFeedbackOption,
                sortedMapOf(),
                Modifier.padding(
                    top = dimensionResource(AdFeedbackDimens.eight_dp)
                ),
                RoundedCornerShape(
                    topEnd = cornerRadius,
                    topStart = cornerRadius
                ),
                Modifier.padding(
                    top = dimensionResource(AdFeedbackDimens.sixteen_dp),
                    end = dimensionResource(AdFeedbackDimens.sixteen_dp),
                    bottom = dimensionResource(AdFeedbackDimens.eight_dp),
                )
            )
        )
    }

    // The effect restarts whenever the flag changes but acts only on true. Setting the flag back
    // to false changes the key, so a later true relaunches the effect; if the flag stayed true, it
    // would not relaunch.
    LaunchedEffect(triggerFeedback.value) {
        if (triggerFeedback.value == true) {
            AdFeedback.triggerAdFeedbackComposable(
                optionsContext,
                FeedbackAdItem(
                    if (action is TaboolaNativeAdBasic) action.tblAd.classicUnit else null,
                    if (action is SMTaboolaNativeAd) action.tblAd.placement?.list?.firstOrNull()?.excludeItemUrl else null
                )
            )

            triggerFeedback.value = false

            // Logged only after the feedback composable has been triggered, with the same ad unit
            // string as the menu callbacks.
            SponsoredMomentsComponents.getInstance().analyticsTracker.logTelemetryEvent(
                EventNames.TABOOLA_AD_FEEDBACK_BUTTON_CLICK,
                mapOf("adUnitString" to adUnitString)
            )
        }
    }
}
