/*
 * Reports whether the bound library lists no licenses, so an empty license collection yields true.
 */
package com.yahoo.doubleplay.sidebar.presentation.view.fragment

import com.mikepenz.aboutlibraries.entity.Library

internal class BindLibraryNoLicenses(
    private val library: Library
) : () -> Boolean {
    override fun invoke() = library.licenses.isEmpty()
}
