package com.yahoo.doubleplay.feedconfig.presentation.view

import com.yahoo.doubleplay.feedconfig.model.FeedConfigFollowingItem
import com.yahoo.doubleplay.feedconfig.ui.actionhandler.ActionHandler

/** A row of the followed-feed list: shows its item and passes its clicks to a handler. */
interface FeedConfigItemView {
    fun bind(item: FeedConfigFollowingItem)

    fun setActionHandler(handler: ActionHandler)
}
