/*
 * Bottom-sheet screen that asks for an email address and then confirms the submitted one.
 * updateToolbar sets up the sheet behavior from isFullScreen and installs a composable footer.
 * Content may launch a popup logging effect, then wraps EmailContentLambda in WireTheme. EmailForm
 * switches on submittedEmail: null renders the heading and entry form with a remembered focus
 * effect, and any other value renders the confirmation. PopupContent picks its title, body and
 * modifier from isFullScreen. e0 creates the PopupLogger from screenName, which is also reported
 * as the analytics log source.
 */
package ai.zalvilix.wire.profile.emailpromo

import accountui.AccountForms
import actions.SubmitLambda
import ai.zalvilix.wire.common.fragment.WireComposeFragment
import analytics.ScreenAnalytics
import android.os.Bundle
import androidx.compose.foundation.layout.d_2
import com.bumptech.glide.c_2
import composable.ComposableLambdas
import composablecore.ComposableBlock
import content.PopupLogLambda
import emailui.EmailContentLambda
import emailui.EmailFocusEffect
import emailui.EmailLambda
import emailui.EmailRestartLambda
import emailui.PopupLogEffect
import focus.FocusHandle
import helpers.ComposeHelpers
import lambdas.ContentLambda
import layout.Arrangements
import layout.ColumnPolicies
import lazyinit.LazyFactory
import lazyinit.LazyMode
import maps.MapUtils
import material.Texts
import memo.RememberHelpers
import modifiers.ModifierHelpers
import node.NodeOps
import nodes.ComposeNodes
import popups.PopupLogger
import resources.StringResources
import runtime.Applier
import runtime.ComposeComposer
import androidx.compose.runtime.Composer
import runtime.ComposerImpl
import runtime.EffectHandler
import runtime.SkippableUpdater
import androidx.compose.runtime.structuralEqualityPolicy
import shared.ClaimDialogs
import sheets.SheetLookup
import state.StateHelpers
import theme.Typography
import theme.WireTheme
import ui.Alignments
import ui.Modifier
import ui.ModifierChain
import views.FragmentViews

class AddEmailFragment : WireComposeFragment(), ScreenAnalytics {
    @JvmField
    var popupLogger: PopupLogger? = null

    @JvmField
    val screenName: String = "add_email"

    @JvmField
    val shownLogSource = c_2.f1(this, "shown_log_source")

    @JvmField
    val isFullScreen = LazyFactory.create(LazyMode.NONE, EmailLambda(this, 6))

    @JvmField
    val popupLogId = c_2.m1(this, "popup_log_id")

    @JvmField
    val isSubmitting = StateHelpers.mutableState(false, structuralEqualityPolicy())

    @JvmField
    val submittedEmail = StateHelpers.mutableState(null, structuralEqualityPolicy())

    @JvmField
    val isResending = StateHelpers.mutableState(false, structuralEqualityPolicy())

    @JvmField
    val fullWidthModifier: Modifier = ModifierHelpers.withDefaults(d_2.c(ModifierChain.EMPTY, 1.0f), 0.0f, 0.0f, 3)

    @JvmField
    val compactModifier: Modifier = ModifierHelpers.withDefaults(ModifierChain.EMPTY, 0.0f, 0.0f, 3)

    override fun updateToolbar() {
        // The sheet behavior gets one of two setups depending on isFullScreen. Both are skipped
        // when no behavior is found.
        super.updateToolbar()
        val behavior = SheetLookup.findBehavior(this)
        if (behavior != null) {
            if (isFullScreen.value as Boolean) {
                behavior.L(3)
                behavior.J = true
            } else {
                behavior.I(true)
            }
        }
        val chrome = SheetLookup.findChrome(this)
        if (chrome != null) {
            // Each call installs a new footer block wrapping ContentLambda, replacing whatever
            // footer value the chrome held.
            val content = ContentLambda(8, this)
            val block = ComposableBlock(content, true, 1430030195)
            chrome.footer.value = block
        }
    }

    override fun Content(composer: ComposeComposer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(-1798858553)
        // The replaceable group surrounds the conditional effect, so the group structure stays the
        // same whether or not the effect is emitted.
        composerImpl.startReplaceableGroup(-1432796728)
        if (popupLogId.value as String? != null) {
            // Keyed on Unit, so recomposition alone does not restart it while popupLogId stays
            // non-null.
            EffectHandler.launchedEffect(Unit, PopupLogEffect(this, null), composerImpl)
        }
        composerImpl.endGroup(false)
        WireTheme.wrap(false, null, false, ComposableLambdas.create(composerImpl, -984565167, EmailContentLambda(this, 0)), composerImpl, 3072, 7)
        val endRestartGroup = composerImpl.endRestartGroup()
        if (endRestartGroup != null) {
            // Content, EmailForm and PopupContent each register EmailRestartLambda with the same
            // fragment and changed mask, told apart by the third argument (0, 1 or 2).
            endRestartGroup.block = EmailRestartLambda(this, changed, 0)
        }
    }

    override fun e0(bundle: Bundle?) {
        // super.e0 runs first. popupLogger is then built from this fragment, screenName and a
        // PopupLogLambda.
        super.e0(bundle)
        val logLambda = PopupLogLambda(9, this)
        val screenName = this.screenName
        popupLogger = PopupLogger(this, screenName, logLambda)
    }

    override fun getLogSource(): String = screenName

    /**
     * Returns exactly one entry, whose value may be null. Example: if shownLogSource holds null,
     * the map pairs "source" with null.
     */
    override fun logParameters(): Map<*, *> {
        val value = shownLogSource.value as String?
        return MapUtils.mapOfPair(Pair("source", value))
    }

    companion object {
        @JvmField
        val DEFAULT_VALUE: Int = 0

        @JvmStatic
        fun EmailForm(fragment: AddEmailFragment, composer: ComposeComposer, changed: Int) {
            val composerImpl = composer as ComposerImpl
            composerImpl.startRestartGroup(110538806)
            val value = fragment.submittedEmail.value as String?
            if (value == null) {
                val remembered = ComposeHelpers.startGroupsAndRemembered(composerImpl, 337832570, -820385824)
                val empty = Composer.Empty
                // Created only when the slot is empty, so the same focus handle survives
                // recomposition and is shared by the entry and the focus effect.
                val focus = (if (remembered == empty) RememberHelpers.rememberFocus(composerImpl) else remembered) as FocusHandle
                composerImpl.endGroup(false)
                // Column layout node holding the heading and the email entry
                composerImpl.startReplaceableGroup(-483455358)
                val policy = ColumnPolicies.column(Arrangements.TOP, Alignments.START, composerImpl)
                composerImpl.startReplaceableGroup(-1323940314)
                val keyHash = composerImpl.compoundKeyHash
                val locals = composerImpl.currentLocals()
                val factory = NodeOps.CONSTRUCTOR
                val materialized = androidx.compose.ui.layout.a_2.j(fragment.fullWidthModifier)
                // Emitting a layout node requires the applier to be an Applier. Otherwise
                // invalidApplier is called and a NullPointerException is thrown.
                if (composerImpl.applier !is Applier) {
                    StateHelpers.invalidApplier()
                    throw NullPointerException()
                }
                composerImpl.startReusableNode()
                // On first composition a node is created from the factory. Later passes reuse the
                // existing node.
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                StateHelpers.set(composerImpl, policy, NodeOps.SET_MEASURE_POLICY)
                StateHelpers.set(composerImpl, locals, NodeOps.SET_LOCALS)
                val setKeyHash = NodeOps.SET_KEY_HASH
                // The key hash is written on insertion, or when the remembered value differs from
                // the current compound key hash.
                if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                    ComposeNodes.updateKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
                }
                // Applies the materialized full-width modifier to the column node before its
                // children are emitted.
                ComposeNodes.materialize(0, materialized, SkippableUpdater(composerImpl), composerImpl, 2058660585)
                val heading = StringResources.stringResource(2131951651, composerImpl)
                composerImpl.consume(WireTheme.LOCAL_TYPOGRAPHY)
                // The heading uses the theme's heading style. The same string resource also titles
                // PopupContent in full-screen mode.
                Texts.text(heading, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, Typography.heading, composerImpl, 0, 0, 65534)
                val modifierChain = ModifierChain.EMPTY
                val buttonLabel = ComposeHelpers.spacerThenString(modifierChain, 12, composerImpl, 2131951649, composerImpl)
                val buttonModifier = d_2.d(modifierChain, 1.0f)
                // The entry receives SubmitLambda bound to the fragment, the full-width chain as
                // its button modifier, and the shared focus handle.
                AccountForms.emailEntry(SubmitLambda(23, fragment), buttonModifier, buttonLabel, focus, composerImpl, 3120, 0)
                ComposeNodes.endColumn(composerImpl, false, true, false, false)
                composerImpl.startReplaceableGroup(-820363424)
                var effect = composerImpl.rememberedValue()
                // The focus effect is created once and reused, and it is launched with a Unit key
                // so recomposition does not restart it.
                if (effect == empty) {
                    effect = EmailFocusEffect(focus, null)
                    composerImpl.updateRememberedValue(effect)
                }
                val function = effect as Function2<*, *, *>
                composerImpl.endGroup(false)
                EffectHandler.launchedEffect(Unit, function, composerImpl)
                composerImpl.endGroup(false)
            } else {
                composerImpl.startReplaceableGroup(338619598)
                // The submitted address and two callbacks bound to the fragment drive the
                // confirmation, laid out with fullWidthModifier.
                AccountForms.confirmation(value, EmailLambda(fragment, 1), EmailLambda(fragment, 2), fragment.fullWidthModifier, null, composerImpl, 0, 16)
                composerImpl.endGroup(false)
            }
            val endRestartGroup = composerImpl.endRestartGroup()
            if (endRestartGroup != null) {
                endRestartGroup.block = EmailRestartLambda(fragment, changed, 1)
            }
        }

        @JvmStatic
        fun PopupContent(fragment: AddEmailFragment, composer: ComposeComposer, changed: Int) {
            val composerImpl = composer as ComposerImpl
            composerImpl.startRestartGroup(1585551488)
            val fullScreen = fragment.isFullScreen
            val title = if (fullScreen.value as Boolean) {
                ComposeHelpers.groupedString(composerImpl, 1603751016, 2131951651, composerImpl, false)
            } else {
                ComposeHelpers.groupedString(composerImpl, 1603835305, 2131952326, composerImpl, false)
            }
            val body = if (fullScreen.value as Boolean) {
                ComposeHelpers.groupedString(composerImpl, 1603974309, 2131951650, composerImpl, false)
            } else {
                ComposeHelpers.groupedString(composerImpl, 1604061667, 2131952325, composerImpl, false)
            }
            ClaimDialogs.popup(
                FragmentViews.painterResource(2131232468, composerImpl), title, body,
                if (fullScreen.value as Boolean) fragment.fullWidthModifier else fragment.compactModifier,
                ComposableLambdas.create(composerImpl, -61152249, EmailContentLambda(fragment, 1)), composerImpl, 24584, 0
            )
            val endRestartGroup = composerImpl.endRestartGroup()
            if (endRestartGroup != null) {
                endRestartGroup.block = EmailRestartLambda(fragment, changed, 2)
            }
        }
    }
}
