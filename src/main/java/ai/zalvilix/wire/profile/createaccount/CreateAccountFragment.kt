/*
 * Compose screen for account creation, hosted in a fragment that also handles back presses.
 * updateToolbar titles the toolbar from the lazily built CreateAccountMode and hides the bottom
 * bar. Content wraps ScreenContentLambda in WireTheme. errorMessage and pendingMessage are shared
 * observable state, and onBackPressed clears them one per press before it lets a press through.
 * ShowAccountForm and ShowAccountList are static composables that take the fragment as an
 * argument, and each registers a restart lambda with the same arguments so its group can be run
 * again.
 */
package ai.zalvilix.wire.profile.createaccount

import accountui.ClickLambda
import accountui.CreateAccountMode
import accountui.FocusEffect
import accountui.InitLambda
import accountui.RestartLambda
import ai.zalvilix.wire.common.fragment.WireComposeFragment
import androidx.compose.foundation.layout.a_2
import androidx.compose.foundation.layout.d_2
import authui.LoginPrompt
import callbacks.FeedState
import callbacks.FragmentRestartLambda
import chrome.ChromeViews
import composable.ComposableLambdas
import content.ScreenContentLambda
import focus.FocusHandle
import helpers.ComposeHelpers
import helpers.PagerContentLambda
import host.BackPressHandler
import kotlin.coroutines.EmptyCoroutineContext
import lambdas.ContentLambda
import lambdas.PagerRestartLambda
import lazyinit.LazyFactory
import lazyinit.LazyMode
import lazyinit.UnexpectedBranchException
import material.PagerScaffold
import memo.RememberHelpers
import pager.PagerState
import pagerui.Pagers
import provider.ViewModelProvider
import resources.StringResources
import runtime.ComposeComposer
import androidx.compose.runtime.Composer
import runtime.ComposerImpl
import runtime.EffectHandler
import runtime.ScopeHolder
import androidx.compose.runtime.structuralEqualityPolicy
import shared.ClaimState
import state.StateHelpers
import theme.WireTheme
import ui.ModifierChain
import views.FragmentViews

class CreateAccountFragment : WireComposeFragment(), BackPressHandler {
    /**
     * Built on first read by InitLambda. updateToolbar casts the result to CreateAccountMode, so
     * the initializer must return that type or the cast throws.
     */
    @JvmField
    val stateLazy = LazyFactory.create(LazyMode.NONE, InitLambda(this, 7))

    /**
     * Observable flag that starts at false. Structural equality means writing an equal value is
     * not treated as a change.
     */
    @JvmField
    val isSubmitting = StateHelpers.mutableState(false, structuralEqualityPolicy())

    /**
     * Nullable message. While it holds a value, onBackPressed clears it instead of letting the
     * back press through.
     */
    @JvmField
    val errorMessage = StateHelpers.mutableState(null, structuralEqualityPolicy())

    /**
     * Second nullable message. Back clears it only once errorMessage is already null.
     */
    @JvmField
    val pendingMessage = StateHelpers.mutableState(null, structuralEqualityPolicy())

    override fun updateToolbar() {
        super.updateToolbar()
        val toolbar = FragmentViews.findToolbar(this)
        if (toolbar != null) {
            // Ordinals 0 and 1 share one string resource as the title, ordinal 2 gets an empty
            // title, and any other ordinal throws UnexpectedBranchException, so a new mode needs a
            // branch here.
            val ordinal = (stateLazy.value as CreateAccountMode).ordinal
            val title = when (ordinal) {
                0, 1 -> S(2131952402)
                2 -> ""
                else -> throw UnexpectedBranchException(0)
            }
            toolbar.setTitle(title)
        }
        // 8 is View.GONE, so the bottom bar is hidden while this screen shows. Nothing happens
        // when no bottom bar is found.
        ChromeViews.findBottomBar(this)?.setVisibility(8)
    }

    override fun Content(composer: ComposeComposer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(-1170827481)
        WireTheme.wrap(false, null, false, ComposableLambdas.create(composerImpl, -925252131, ScreenContentLambda(27, this)), composerImpl, 3072, 7)
        val endRestartGroup = composerImpl.endRestartGroup()
        if (endRestartGroup != null) {
            // The restart lambda carries this fragment and the same changed mask, so the group can
            // be re-run with identical arguments.
            endRestartGroup.block = FragmentRestartLambda(this, changed, 23)
        }
    }

    fun setPendingMessage(message: String?) {
        pendingMessage.value = message
    }

    /**
     * Clears at most one message per press, errorMessage first. Example: with both set, the first
     * press clears the error and returns true, the second clears the pending message and returns
     * true, and the third returns false.
     */
    override fun onBackPressed(): Boolean {
        val state = errorMessage
        return when {
            state.value as String? != null -> { state.value = null; true }
            pendingMessage.value as String? != null -> { setPendingMessage(null); true }
            else -> false
        }
    }

    companion object {
        @JvmField
        val DEFAULT_VALUE: Int = 0

        @JvmStatic
        fun ShowAccountForm(fragment: CreateAccountFragment, showAlternative: Boolean, composer: ComposeComposer, changed: Int) {
            val composerImpl = composer as ComposerImpl
            composerImpl.startRestartGroup(-1360080199)
            composerImpl.startReplaceableGroup(1454312291)
            val remembered = composerImpl.rememberedValue()
            val empty = Composer.Empty
            // Composer.Empty marks a slot with nothing stored yet, so the focus handle is created
            // only the first time this group runs.
            val focus = (if (remembered == empty) RememberHelpers.rememberFocus(composerImpl) else remembered) as FocusHandle
            composerImpl.endGroup(false)
            val title = StringResources.stringResource(2131952399, composerImpl)
            val subtitle = if (showAlternative) {
                ComposeHelpers.groupedString(composerImpl, 2134239850, 2131952398, composerImpl, false)
            } else {
                ComposeHelpers.groupedString(composerImpl, 2134358487, 2131952397, composerImpl, false)
            }
            val modifier = a_2.t(d_2.c(ModifierChain.EMPTY, 1.0f), 20, 24)
            LoginPrompt.show(ClickLambda(fragment, 0), modifier, title, subtitle, focus, composerImpl, 24624, 0)
            composerImpl.startReplaceableGroup(1454337819)
            var effect = composerImpl.rememberedValue()
            // The focus effect object is created once and stored, so later recompositions reuse
            // the same instance.
            if (effect == empty) {
                effect = FocusEffect(focus, null)
                composerImpl.updateRememberedValue(effect)
            }
            val function = effect as Function2<*, *, *>
            composerImpl.endGroup(false)
            // Keyed on Unit, a constant, so the key never changes across recompositions and they
            // do not restart the effect.
            EffectHandler.launchedEffect(Unit, function, composerImpl)
            val endRestartGroup = composerImpl.endRestartGroup()
            if (endRestartGroup != null) {
                endRestartGroup.block = RestartLambda(fragment, showAlternative, changed, 0)
            }
        }

        @JvmStatic
        fun ShowAccountList(fragment: CreateAccountFragment, pagerState: PagerState, list: List<*>, composer: ComposeComposer, changed: Int) {
            val composerImpl = composer as ComposerImpl
            composerImpl.startRestartGroup(1555961438)
            // Remembered coroutine scope for this composition
            composerImpl.startReplaceableGroup(773894976)
            composerImpl.startReplaceableGroup(-492369756)
            val remembered = composerImpl.rememberedValue()
            val holder = if (remembered == Composer.Empty) {
                RememberHelpers.rememberScope(EffectHandler.createScope(EmptyCoroutineContext, composerImpl), composerImpl)
            } else {
                remembered
            }
            composerImpl.endGroup(false)
            // The same scope instance is reused on every recomposition, because it is created only
            // when the slot is empty.
            val coroutineScope: ClaimState = (holder as ScopeHolder).scope
            composerImpl.endGroup(false)
            PagerScaffold.render(
                pagerState.currentPage(), null, ViewModelProvider.colorResource(2131099679, composerImpl), 0L,
                ComposableLambdas.create(composerImpl, 964233718, ContentLambda(7, pagerState)), null,
                ComposableLambdas.create(composerImpl, -766493706, PagerContentLambda(list, pagerState, coroutineScope, 13)),
                composerImpl, 1597440, 42
            )
            // The expression changed shl 6 and 0x380 moves bits 1–3 of changed into bits 7–9, the
            // slot of the pager's third argument, pagerState. Example: changed = 4 gives 256, and
            // 256 and 0x380 = 256.
            Pagers.pager(
                list.size, null, pagerState, false, 0.0f, null, null, null, null, false,
                ComposableLambdas.create(composerImpl, 1713313251, FeedState(2, fragment)),
                composerImpl, changed shl 6 and 0x380, 6, 1018
            )
            val endRestartGroup = composerImpl.endRestartGroup()
            if (endRestartGroup != null) {
                endRestartGroup.block = PagerRestartLambda(fragment, pagerState, list, changed, 12)
            }
        }
    }
}
