/*
 * Renders the body of the negative feedback dialog as a composable lambda: an outer node with a
 * header node (title plus dismiss button), then a text field bound to feedbackText, then a send
 * button. NegativeFeedbackSurface builds this class and passes it in as its surface content. The
 * three callbacks are stored in composer slots as DismissAction, FeedbackTextUpdater and
 * SendFeedbackAction instances, so later passes reuse the same objects instead of making new ones.
 * Typing writes feedbackText through the updater, and sending reads that same state when clicked,
 * so both must share one MutableState.
 */
package com.quatador.mobile.ads.adFeedback.presentation.composables.dialog

import androidx.compose.foundation.contextmenu.l
import androidx.compose.foundation.layout.a0
import androidx.compose.foundation.layout.i2
import androidx.compose.foundation.layout.m
import androidx.compose.foundation.layout.t
import androidx.compose.foundation.layout.x
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.d
import androidx.compose.material3.hi
import androidx.compose.material3.j0
import androidx.compose.material3.m0
import androidx.compose.material3.ri
import androidx.compose.material3.s9
import androidx.compose.material3.v9
import androidx.compose.material3.wb
import androidx.compose.material3.xe
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.l0
import androidx.compose.ui.node.f
import com.quatador.mobile.ads.adFeedback.R
import com.quatador.mobile.ads.adFeedback.presentation.theme.FeedbackColors
import com.quatador.mobile.ads.adFeedback.presentation.theme.LocalFeedbackColors

/**
 * Holds the dialog's requesters, callbacks and text state so invoke can read them on every pass;
 * of these it only writes to feedbackText, and only through the stored updater.
 */
internal class NegativeFeedbackContent(
    private val bringIntoViewRequester: BringIntoViewRequester,
    private val focusRequester: FocusRequester,
    private val onSendFeedback: (String) -> Unit,
    private val onDismiss: () -> Unit,
    private val feedbackText: MutableState<String>
) : (Composer?, Int) -> Unit {
    /**
     * Emission order is fixed: the outer node is set up first, then the header node with title and
     * dismiss button, then the text field and send button. Each stored callback is fetched inside
     * its own Z(key) … p(false) bracket with a distinct key.
     */
    override fun invoke(composer: Composer?, changed: Int) {
        // When changed masked with 0xb equals 2 and A() on the composer returns true, R() is
        // called and nothing below runs, so no node or callback is touched in that pass.
        if ((changed and 0xb) == 2) {
            val skippingComposer = composer as ComposerImpl
            if (skippingComposer.A()) {
                skippingComposer.R()
                return
            }
        }
        val horizontalAlignment = androidx.compose.ui.b.n
        // Outer node holding the header, the text field and the send button
        val columnPolicy = a0.a(m.c, horizontalAlignment, composer, 48)
        val compositeKeyHash = androidx.compose.runtime.h.z(composer)
        val composerImpl = composer as ComposerImpl
        val localMap = composerImpl.l()
        val columnModifier = androidx.compose.ui.a.c(composer, Modifier)
        val nodeFactory = f.b
        composerImpl.c0()
        // S picks the branch: when true, k is called with nodeFactory (f.b); otherwise m0() is
        // called. The header node below repeats the same choice.
        if (composerImpl.S) {
            composerImpl.k(nodeFactory)
        } else {
            composerImpl.m0()
        }
        val setMeasurePolicy = f.f
        androidx.compose.runtime.h.T(composer, columnPolicy, setMeasurePolicy)
        val setLocalMap = f.e
        androidx.compose.runtime.h.T(composer, localMap, setLocalMap)
        val setCompositeKeyHash = f.g
        // The key hash is written through l.x only when S is set or the value from L() differs
        // from the hash read at the start of this node.
        if (composerImpl.S || composerImpl.L() != compositeKeyHash) {
            l.x(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
        }
        val setModifier = f.d
        androidx.compose.runtime.h.T(composer, columnModifier, setModifier)

        // Header node with the title and the dismiss button
        val headerModifier = i2.e(Modifier, 1.0f)
        val headerPolicy = t.d(androidx.compose.ui.b.a, false)
        val headerKeyHash = androidx.compose.runtime.h.z(composer)
        val headerLocalMap = composerImpl.l()
        val materializedHeaderModifier = androidx.compose.ui.a.c(composer, headerModifier)
        composerImpl.c0()
        if (composerImpl.S) {
            composerImpl.k(nodeFactory)
        } else {
            composerImpl.m0()
        }
        androidx.compose.runtime.h.T(composer, headerPolicy, setMeasurePolicy)
        androidx.compose.runtime.h.T(composer, headerLocalMap, setLocalMap)
        if (composerImpl.S || composerImpl.L() != headerKeyHash) {
            l.x(headerKeyHash, composerImpl, headerKeyHash, setCompositeKeyHash)
        }
        androidx.compose.runtime.h.T(composer, materializedHeaderModifier, setModifier)
        val titleAlignment = androidx.compose.ui.b.e
        val headerScope = x.a
        val titleModifier = headerScope.a(Modifier, titleAlignment)
        // Title text comes from the fb_give_feedback string resource and is colored with textColor
        // from the LocalFeedbackColors value read from the composer.
        val title = okhttp3.internal.platform.android.g.M(composer, R.string.fb_give_feedback)
        val localColors = LocalFeedbackColors
        ri.b(
            title, titleModifier, (composerImpl.j(localColors) as FeedbackColors).textColor, 0L,
            androidx.compose.ui.text.font.x.o, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 196608, 0,
            131032
        )
        // Remembers the dismiss callback until onDismiss changes
        composerImpl.Z(1763378457)
        val dismissChanged = composerImpl.h(onDismiss)
        var dismissAction = composerImpl.L()
        val empty = androidx.compose.runtime.j.a
        // If h(onDismiss) returns true or the slot value from L() equals the sentinel j.a, a fresh
        // DismissAction is built and stored with j0; otherwise the stored instance is reused.
        if (dismissChanged || dismissAction == empty) {
            dismissAction = DismissAction(onDismiss)
            composerImpl.j0(dismissAction)
        }
        val onDismissClick = dismissAction as () -> Unit
        composerImpl.p(false)
        // The dismiss button is placed through the same header scope as the title, but with b.f
        // instead of the title's b.e.
        m0.p(
            onDismissClick, headerScope.a(Modifier, androidx.compose.ui.b.f), false, null,
            NegativeFeedbackDialogSingletons.dismissButtonContent, composer, 196608, 28
        )
        composerImpl.p(true)

        // This 12f is passed into both the text field and send button modifiers, so changing it
        // affects both.
        val verticalPadding = 12f
        // The chain passes through d.a with bringIntoViewRequester and then l0.k with
        // focusRequester, tying the field to both requesters the dialog received; 0.9f and 175f
        // are the values given along the way.
        val textFieldModifier = l0.k(
            d.a(
                i2.h(
                    i2.e(
                        androidx.compose.foundation.layout.b.E(Modifier, 0.0f, verticalPadding, 0.0f, 0.0f, 13),
                        0.9f
                    ), 175f, 0.0f, 2
                ), bringIntoViewRequester
            ), focusRequester
        )
        // Read on every pass, so the field always shows whatever the updater last wrote into
        // feedbackText.
        val feedbackValue = feedbackText.value
        // The feedback theme's backgroundColor fills two slots, and textColor appears both
        // unchanged and passed through x.b with 0.8f; all other slots are 0L or null.
        val textFieldColors = hi.d(
            0L, 0L, 0L, 0L,
            (composerImpl.j(localColors) as FeedbackColors).backgroundColor,
            (composerImpl.j(localColors) as FeedbackColors).backgroundColor,
            0L, 0L, 0L, 0L, null,
            androidx.compose.ui.graphics.x.b((composerImpl.j(localColors) as FeedbackColors).textColor, 0.8f),
            (composerImpl.j(localColors) as FeedbackColors).textColor,
            0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
            0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
            0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
            composer, 2147477455, 4095
        )
        val textStyle = (composerImpl.j(v9.b) as s9).b.k
        // The text updater is remembered once for the whole composition
        composerImpl.Z(-1306028345)
        var textUpdater = composerImpl.L()
        // This slot is guarded only by the sentinel check, with no h() comparison, so the updater
        // built on the first pass keeps the feedbackText it captured then.
        if (textUpdater == empty) {
            textUpdater = FeedbackTextUpdater(feedbackText)
            composerImpl.j0(textUpdater)
        }
        val onValueChange = textUpdater as (String) -> Unit
        composerImpl.p(false)
        // Each new value from the field goes through onValueChange into feedbackText.value, which
        // becomes feedbackValue on the next pass.
        wb.b(
            feedbackValue, onValueChange, textFieldModifier, false, textStyle,
            NegativeFeedbackDialogSingletons.feedbackHint, null, null, null, 0, 0, null, textFieldColors,
            composer, 12582960
        )

        val buttonModifier = androidx.compose.foundation.layout.b.E(
            i2.s(Modifier, 110f), 0.0f, verticalPadding, 0.0f, 56f, 5
        )
        val buttonColors = j0.a(
            (composerImpl.j(localColors) as FeedbackColors).buttonColor, 0L, 0L, 0L, composer, 14
        )
        val buttonShape = xe.c(androidx.compose.material3.tokens.f.b, composer)
        // Remembers the send callback until onSendFeedback changes
        composerImpl.Z(-1306026886)
        val sendChanged = composerImpl.h(onSendFeedback)
        var sendAction = composerImpl.L()
        // SendFeedbackAction reads feedbackText.value at click time, so the stored instance sends
        // the latest text even though it is rebuilt only when h(onSendFeedback) is true or the
        // slot is empty. Example: after typing "slow ad", a tap calls onSendFeedback("slow ad").
        if (sendChanged || sendAction == empty) {
            sendAction = SendFeedbackAction(onSendFeedback, feedbackText)
            composerImpl.j0(sendAction)
        }
        val onSendClick = sendAction as () -> Unit
        composerImpl.p(false)
        m0.b(
            onSendClick, buttonModifier, false, buttonShape, buttonColors, null, null, null, null,
            NegativeFeedbackDialogSingletons.sendButtonContent, composer, 805306416, 484
        )
        composerImpl.p(true)
    }
}
