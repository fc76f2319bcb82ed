package com.yahoo.doubleplay.feedconfig.ui.adapter

import com.yahoo.doubleplay.feedconfig.model.FooterState
import listeners.FooterStateListener

/** Keeps the state that a section's footer asks for and rebuilds the adapter's rows with it. */
class FooterActionHandler(private val adapter: FeedConfigDiscoverAdapter) : FooterStateListener {
    override fun onFooterStateChanged(sectionName: String, state: FooterState) {
        adapter.footerStates[sectionName] = state
        adapter.updateItems()
    }
}
