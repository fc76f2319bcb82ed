package com.app.news.config

import android.view.View

/** A feed config row that edit mode changes: it can then be dragged by [dragView] when [isDraggable]. */
interface FeedConfigEditableItemView : FeedConfigItemView {
    val dragView: View

    val isDraggable: Boolean

    fun setEditMode(isEditEnabled: Boolean)
}
