package com.yahoo.doubleplay.sidebar.presentation.view.fragment

import com.mikepenz.aboutlibraries.entity.d

internal object BindLibraryAuthorName : (d) -> CharSequence {
    /**
     * Singleton mapping an item to its author name text.
     */
    override fun invoke(item: d): CharSequence = item.a_4
}
