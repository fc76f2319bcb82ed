package com.yahoo.doubleplay.shorts

import com.yahoo.doubleplay.stream.presentation.model.LiveStreamItem

/** A page of the shorts pager: the short and how its player is to stand ([playPauseState] true: paused). */
data class ShortsItem(
    val item: LiveStreamItem,
    val current: Boolean,
    val muted: Boolean,
    val closedCaption: Boolean,
    val playPauseState: Boolean
)
