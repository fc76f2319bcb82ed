package com.yahoo.doubleplay.stream.ui.actionhandler

import com.yahoo.doubleplay.stream.presentation.view.StreamPosition

/** What a tap on a hub fact's call to action does. */
interface HubFactActionHandler {
    fun onCtaClick(url: String, streamPosition: StreamPosition, title: String)
}
