/*
 * Holds the ad feedback state for one ad and turns the negative-feedback options into menu rows.
 * It starts from the config's option map. When the shared AdFeedback.adItems list is still empty,
 * it collects the repository's config flow in viewModelScope to fill that list. Otherwise it
 * builds rows from the list at once. State is written to the injected MutableStateFlow, which the
 * UI reads through the read-only uiState, and the show methods switch it between loading, content
 * and error.
 */
package com.quatador.mobile.ads.adFeedback.presentation

import com.quatador.mobile.ads.adFeedback.AdFeedback
import com.quatador.mobile.ads.adFeedback.data.models.negativeConfig.ConfigurationMenuResponse
import com.quatador.mobile.ads.adFeedback.data.models.negativeConfig.FeedbackAdItem
import com.quatador.mobile.ads.adFeedback.data.repository.AdFeedbackRepository
import com.quatador.mobile.ads.adFeedback.presentation.config.AdFeedbackConfig
import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableItem
import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableOption
import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.AdFeedbackState
import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.FeedbackContentState
import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.FeedbackErrorState
import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.FeedbackLoadingState
import com.quatador.mobile.ads.adFeedback.utils.AdFeedbackErrorHolder
import com.quatador.mobile.ads.adFeedback.utils.AdFeedbackModuleUtils
import com.quatador.mobile.ads.adFeedback.utils.AdFeedbackValueHolder
import com.quatador.mobile.ads.adFeedback.utils.FeedbackType
import com.quatador.mobile.ads.adFeedback.utils.SMAdEvents
import com.quatador.mobile.analytics.Config

import java.util.SortedMap
import java.util.TreeMap

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class AdFeedbackViewModel : ViewModel {
    val adItem: FeedbackAdItem
    val adFeedbackConfig: AdFeedbackConfig
    /**
     * Supplied by the caller, so any other holder of the same flow sees the states set here.
     */
    val state : MutableStateFlow<AdFeedbackState>
    val uiState: StateFlow<AdFeedbackState>
    /**
     * Keyed by menu position. The config's map is kept unless it is empty, in which case
     * buildOptionItems assigns rows built from AdFeedback.adItems.
     */
    var optionsMap: SortedMap<Int, out AdFeedbackComposableItem>

    /**
     * The options are fetched only when AdFeedback.adItems is empty, so one fetched list is
     * reused by later instances. The intent-click event is logged on every construction.
     */
    constructor(adFeedbackRepository: AdFeedbackRepository, adItem: FeedbackAdItem, adFeedbackConfig: AdFeedbackConfig, adFeedbackState: MutableStateFlow<AdFeedbackState>) : super() {
        this.adItem = adItem
        this.adFeedbackConfig = adFeedbackConfig
        state = adFeedbackState
        uiState = state.asStateFlow()
        optionsMap = adFeedbackConfig.adFeedbackMenuConfig.adFeedbackNegativeOptionMenu
        if (AdFeedback.adItems.isEmpty()) {
            // Passes false, so this fetch fills only the shared list and the rows and never
            // changes state.
            getNegativeFeedbackOptions(adFeedbackRepository, false)
        } else {
            buildOptionItems()
        }
        logAdEvent(SMAdEvents.SPONSORED_MOMENTS_AD_FEEDBACK_INTENT_CLICK, null)
    }

    private fun getNegativeFeedbackOptions(adFeedbackRepository: AdFeedbackRepository, showNegativeFeedbackMenu: Boolean) {
        // launchIn ties collection to viewModelScope, so it stops when the view model is cleared.
        adFeedbackRepository.getFeedbackConfig().onEach {
            when (it) {
                is AdFeedbackValueHolder -> {
                    // A null response or missing neg_options leaves AdFeedback.adItems unchanged,
                    // and the rows are still rebuilt from whatever the list holds.
                    val response = it.value as ConfigurationMenuResponse?
                    response?.config?.neg_options?.let { options -> AdFeedback.adItems = options }
                    buildOptionItems()
                    if (showNegativeFeedbackMenu) {
                        // A successful fetch opens the menu only when showNegativeFeedbackMenu is
                        // true.
                        state.value = FeedbackContentState()
                    }
                }

                is AdFeedbackErrorHolder -> {
                    if (showNegativeFeedbackMenu) {
                        state.value = FeedbackErrorState()
                    }
                    // The error event is logged whether or not the state changes.
                    logAdEvent(SMAdEvents.SPONSORED_MOMENTS_AD_FEEDBACK_GIVE_FEEDBACK_OPTIONS_ERROR, null)
                }
            }
        }.launchIn(viewModelScope)
    }

    fun buildOptionItems() {
        // A non-empty map is kept as it is, and AdFeedback.adItems is not read.
        if (optionsMap.isEmpty()) {
            if (AdFeedback.adItems.isEmpty()) {
                // without fetched options the manager's context is required
                AdFeedback.context
            }
            AdFeedback.adItems.let {
                // TreeMap keeps keys sorted, so row order follows list position.
                val map: TreeMap<Int, AdFeedbackComposableOption> = TreeMap<Int, AdFeedbackComposableOption>()
                it.forEach { option ->
                    val index = it.indexOf(option)
                    map[index] = AdFeedbackComposableOption(
                        optionText = option.value,
                        fontWeight = FontWeight.Normal,
                        startIcon = null,
                        optionRowModifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 14.dp)
                            .height(48.dp),
                        feedbackOptionType = when(option.id) {
                            // Any id other than these six maps to FeedbackType.UNKNOWN.
                            12 -> FeedbackType.OFFENSIVE
                            16 -> FeedbackType.SOMETHING_ELSE
                            18 -> FeedbackType.TOO_MANY_ADS
                            19 -> FeedbackType.BROKEN_AD
                            20 -> FeedbackType.MISLEADING
                            21 -> FeedbackType.SCAM
                            else -> FeedbackType.UNKNOWN
                        }
                    )
                }
                // the built options are only used together with the manager's context
                AdFeedback.context
                // An empty AdFeedback.adItems yields an empty map here, so a later call still
                // passes the isEmpty check and can build rows.
                optionsMap = map
            }
        }
    }

    fun showLoadingState() {
        state.value = FeedbackLoadingState()
    }

    /**
     * This switches to the error state while no options are built. Otherwise it switches to the
     * content state, not an error state.
     */
    fun showErrorState() {
        // the options have to be built before the menu can be shown
        if (optionsMap.isEmpty()) {
            state.value = FeedbackErrorState()
            return
        }
        state.value = FeedbackContentState()
    }

    fun logAdEvent(event: SMAdEvents, itemPosition: Int?) {
        // Every event carries the pl1 key. item_position is added only for a non-null position,
        // and the calls in this class always pass null.
        val params = mutableMapOf<String, Any>("pl1" to "")
        itemPosition?.let { params["item_position"] = it }
        AdFeedbackModuleUtils.logEvent(event, Config.EventTrigger.TAP, params)
    }
}
