package com.yahoo.doubleplay.stream.ui.actionhandler

import com.yahoo.doubleplay.stream.presentation.model.LiveStreamItem

/** Hears the taps of a stream's carousels: a short that is tapped opens. */
interface StreamActionHandler {
    fun onShortContentClick(item: LiveStreamItem)
}
