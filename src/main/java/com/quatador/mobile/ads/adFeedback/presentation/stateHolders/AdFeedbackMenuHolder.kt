package com.quatador.mobile.ads.adFeedback.presentation.stateHolders

import java.util.TreeMap

/**
 * Holds the feedback menu as a sorted map with open key and value types.
 */
class AdFeedbackMenuHolder(val adFeedbackMenu: TreeMap<*, *>) : AdFeedbackState()
