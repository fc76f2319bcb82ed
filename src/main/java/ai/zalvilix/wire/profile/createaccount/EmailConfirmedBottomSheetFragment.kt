/*
 * Bottom-sheet fragment that shows the email-confirmed dialog, with a dismiss callback that is
 * remembered and rebuilt only when the fragment instance changes.
 */
package ai.zalvilix.wire.profile.createaccount

import actions.DismissLambda
import ai.zalvilix.wire.common.fragment.WireComposeFragment
import callbacks.FragmentRestartLambda
import runtime.ComposeComposer
import androidx.compose.runtime.Composer
import runtime.ComposerImpl
import shared.ClaimDialogs
import sheets.SheetLookup

class EmailConfirmedBottomSheetFragment : WireComposeFragment() {
    override fun updateToolbar() {
        super.updateToolbar()
        // Passes 8 to the sheet chrome's handle visibility when the chrome is found.
        SheetLookup.findChrome(this)?.setHandleVisibility(8)
    }

    override fun Content(composer: ComposeComposer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(-1672071145)
        // Bits 1–3 of changed describe this fragment. If the caller left them 0,
        // composerImpl.changed(this) picks 4 (changed) or 2 (same).
        val dirty = if ((changed and 0xe) == 0) {
            (if (composerImpl.changed(this)) 4 else 2) or changed
        } else {
            changed
        }
        // Example: changed = 0 with an unchanged fragment gives dirty = 2, and 2 and 0xb = 2, so
        // the body is skipped when the composer allows skipping.
        if ((dirty and 0xb) == 2 && composerImpl.isSkipping()) {
            composerImpl.skipToGroupEnd()
        } else {
            composerImpl.startReplaceableGroup(-1631126429)
            // The remembered callback is rebuilt when this fragment instance changed
            val invalid = (dirty and 0xe) == 4
            var remembered = composerImpl.rememberedValue()
            if (invalid || remembered == Composer.Empty) {
                remembered = DismissLambda(25, this)
                composerImpl.updateRememberedValue(remembered)
            }
            val function = remembered as Function0<*>
            composerImpl.endGroup(false)
            ClaimDialogs.emailConfirmed(function, composerImpl, 0)
        }
        val endRestartGroup = composerImpl.endRestartGroup()
        if (endRestartGroup != null) {
            endRestartGroup.block = FragmentRestartLambda(this, changed, 24)
        }
    }
}
