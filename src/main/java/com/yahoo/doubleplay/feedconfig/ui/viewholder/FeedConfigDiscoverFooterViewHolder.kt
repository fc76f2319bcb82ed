/*
 * Holds the footer row of a feed-config discover section. Tapping the title hands the section name
 * and the next state to the listener, and the holder itself never assigns footerState.
 */
package com.yahoo.doubleplay.feedconfig.ui.viewholder

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.doubleplay.feedconfig.model.FooterState
import com.yahoo.news.common.util.setClickListener

import bindings.FeedConfigDiscoverFooterBinding

import listeners.FooterStateListener

class FeedConfigDiscoverFooterViewHolder(
    val binding: FeedConfigDiscoverFooterBinding,
    private val callback: FooterStateListener
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * These start as defaults and are read at tap time, so the binder must refresh them on every
     * rebind.
     */
    var footerState = FooterState.COLLAPSED
    var sectionName = ""

    init {
        // The binder sets footerState and sectionName; the click sends the opposite state, any
        // non-COLLAPSED state becoming COLLAPSED.
        binding.title.setClickListener {
            callback.onFooterStateChanged(
                sectionName,
                if (footerState == FooterState.COLLAPSED) FooterState.EXPANDED else FooterState.COLLAPSED
            )
        }
    }

    companion object
}
