package com.yahoo.doubleplay.feedconfig.ui.actionhandler

import com.yahoo.doubleplay.feedconfig.model.FeedConfigFollowingFooterItem

/** Takes the clicks of the followed-feed rows. */
interface ActionHandler {
    fun onFooterClicked(type: FeedConfigFollowingFooterItem.FooterType, state: FeedConfigFollowingFooterItem.FooterState) {}

    companion object {
        /** Takes no action. */
        @JvmField
        val EMPTY: ActionHandler = object : ActionHandler {}
    }
}
