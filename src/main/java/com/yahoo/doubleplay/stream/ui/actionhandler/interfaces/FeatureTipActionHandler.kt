package com.yahoo.doubleplay.stream.ui.actionhandler.interfaces

import com.yahoo.doubleplay.stream.presentation.card.StreamItemType

/** Hears the answer to a feature tip card: its positive or its negative button. */
interface FeatureTipActionHandler {
    fun onFeatureTipPositive(id: String, type: StreamItemType)

    fun onFeatureTipNegative(id: String, type: StreamItemType)
}
