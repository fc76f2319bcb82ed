package com.dratemex.mobile.client.android.player

import android.content.Context

/** Gives the context of the view that shows a player, or null when none does. */
typealias UiContextProvider = () -> Context?
