package com.yahoo.doubleplay.stream.presentation.view.util.linkify

/** Listeners told when a link in linkified text is tapped. */
object LinkTapListeners {
    fun interface TapListener {
        fun onTapped(clickSource: String)
    }
}
