/*
 * Maps a library developer to display text, and turns a null name into an empty string.
 */
package com.yahoo.doubleplay.sidebar.presentation.view.fragment

import com.mikepenz.aboutlibraries.entity.Developer

internal object BindLibraryAuthorName : (Developer) -> CharSequence {
    override fun invoke(item: Developer): CharSequence = item.name.orEmpty()
}
