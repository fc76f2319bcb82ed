package com.yahoo.doubleplay.sidebar.presentation.view.fragment

import com.mikepenz.aboutlibraries.entity.c

internal class BindLibraryNoLicenses(
    private val library: c
) : () -> Boolean {
    /**
     * True when the library's license collection is empty.
     */
    override fun invoke() = library.i.isEmpty()
}
