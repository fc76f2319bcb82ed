/*
 * Handles a click on a library row by passing the clicked view's context and the library's website
 * to ExternalLinkUtil.openLink.
 */
package com.yahoo.doubleplay.sidebar.presentation.view.fragment

import android.view.View
import com.mikepenz.aboutlibraries.entity.Library
import com.yahoo.doubleplay.common.util.ExternalLinkUtil

internal class BindLibraryLinkClick(
    private val library: Library
) : (View) -> Unit {
    override fun invoke(itemView: View) {
        val c = itemView.context
        ExternalLinkUtil.openLink(c, library.website)
    }
}
