package com.dratemex.mobile.client.android.player.ui

import com.yahoo.uda.yi13n.DoubleTapState

/** A tap outside both seek areas (or a single tap): no seek. */
object NoAreaTapped : DoubleTapState()
