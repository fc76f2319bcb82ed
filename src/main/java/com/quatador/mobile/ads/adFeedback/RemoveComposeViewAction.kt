/*
 * Removes the ComposeView from its parent, which must be a ViewGroup.
 */
package com.quatador.mobile.ads.adFeedback

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView

internal class RemoveComposeViewAction(private val composeView: ComposeView) : () -> Unit {
    override fun invoke() {
        (composeView.parent as ViewGroup).removeView(composeView)
    }
}
