package com.yahoo.doubleplay.feedconfig.presentation.view

import android.view.View

/** A followed-feed row that the user can drag to reorder, when its topic is editable. */
interface DraggableFeedConfigItemView : FeedConfigItemView {
    fun isEditable(): Boolean

    /** The view that a drag starts from. */
    fun getDragView(): View
}
