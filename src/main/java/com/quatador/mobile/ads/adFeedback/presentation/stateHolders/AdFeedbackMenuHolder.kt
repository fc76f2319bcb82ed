package com.quatador.mobile.ads.adFeedback.presentation.stateHolders

import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableItem
import java.util.SortedMap

/**
 * Holds the feedback menu as a sorted map of its items by position.
 */
class AdFeedbackMenuHolder(val adFeedbackMenu: SortedMap<Int, out AdFeedbackComposableItem>) : AdFeedbackState()
