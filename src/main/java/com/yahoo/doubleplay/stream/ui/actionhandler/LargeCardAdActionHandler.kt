package com.yahoo.doubleplay.stream.ui.actionhandler

import com.yahoo.doubleplay.stream.presentation.model.LargeCardAdModel

/** What taps on an ad card do: on its ad icon, on the card and on its call-to-action button. */
interface LargeCardAdActionHandler {
    fun onAdIconClick(model: LargeCardAdModel)

    fun onAdClick(model: LargeCardAdModel)

    fun onCtaClick(model: LargeCardAdModel)

    fun notifyAdIconClick(model: LargeCardAdModel) = onAdIconClick(model)

    fun onCardClick(model: LargeCardAdModel) = onAdClick(model)
}
