/*
 * Draws the surface behind the negative feedback dialog and places NegativeFeedbackContent inside
 * it. A modifier chain is built from the scaled-down Modifier, s1.a, b.d and a rounded k.a(5)
 * shape. The surface color is backgroundColor from the LocalFeedbackColors value read from the
 * composer. All five constructor values are forwarded unchanged to the content lambda, which e.b
 * wraps under a fixed key.
 */
package com.quatador.mobile.ads.adFeedback.presentation.composables.dialog

import androidx.compose.foundation.layout.i2
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.shape.k
import androidx.compose.material3.ih
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.e
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.c
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.s1
import com.quatador.mobile.ads.adFeedback.presentation.theme.FeedbackColors
import com.quatador.mobile.ads.adFeedback.presentation.theme.LocalFeedbackColors

internal class NegativeFeedbackSurface(
    private val bringIntoViewRequester: BringIntoViewRequester,
    private val focusRequester: FocusRequester,
    private val onSendFeedback: (String) -> Unit,
    private val onDismiss: () -> Unit,
    private val feedbackText: MutableState<String>
) : (Composer?, Int) -> Unit {
    override fun invoke(composer: Composer?, changed: Int) {
        // Same early-return check as in NegativeFeedbackContent: with changed masked by 0xb equal
        // to 2 and A() true, R() is called and no surface is emitted.
        if ((changed and 0xb) == 2) {
            val skippingComposer = composer as ComposerImpl
            if (skippingComposer.A()) {
                skippingComposer.R()
                return
            }
        }
        // 0.95f and k.a(5) are the only literal sizes here; the rest of the chain comes from
        // library values.
        val modifier = c.d(
            androidx.compose.foundation.layout.b.L(
                i2.v(i2.e(Modifier, 0.95f), null, 3), s1.a,
                androidx.compose.foundation.layout.b.d
            ), k.a(5)
        )
        val localColors = LocalFeedbackColors
        ih.a(
            modifier, null, ((composer as ComposerImpl).j(localColors) as FeedbackColors).backgroundColor, 0L,
            0.0f, 0.0f, null,
            e.b(
                -1349203672,
                composer,
                NegativeFeedbackContent(
                    bringIntoViewRequester,
                    focusRequester,
                    onSendFeedback,
                    onDismiss,
                    feedbackText
                )
            ), composer, 12582912, 122
        )
    }
}
