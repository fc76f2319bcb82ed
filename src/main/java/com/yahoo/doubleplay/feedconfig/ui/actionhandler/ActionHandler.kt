package com.yahoo.doubleplay.feedconfig.ui.actionhandler

import com.yahoo.doubleplay.feedconfig.model.FeedConfigFollowingFooterItem

/** Takes the clicks of the followed-feed rows. */
interface ActionHandler {
    /** A tap on a followed topic's or publisher's row or its follow icon. */
    fun onFollowClick(topic: com.yahoo.doubleplay.stream.presentation.model.Topic?) {}

    /** A tap on a row of my feed's sections. */
    fun onTopicClicked(topic: com.yahoo.doubleplay.stream.presentation.model.Topic?) {}

    fun onFooterClicked(type: FeedConfigFollowingFooterItem.FooterType, state: FeedConfigFollowingFooterItem.FooterState) {}

    companion object {
        /** Takes no action. */
        @JvmField
        val EMPTY: ActionHandler = object : ActionHandler {}
    }
}
