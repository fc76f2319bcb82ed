package com.valsatec.article.ui.databinding

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.viewbinding.ViewBinding

/** View binding of `article_ui_sdk_y4c_author_bio.xml`: the creator bio section and its ComposeView. */
class Y4CAuthorBioBinding(private val rootView: View, val composeView: ComposeView) : ViewBinding {
    override fun getRoot(): View = rootView
}
