/*
 * Lists the threads the user has hidden, using Compose inside a classic fragment. onResume calls
 * fetchHiddenThreads, which requests "/threads/hidden" as an InboxResponse. The request's start,
 * finally and error callbacks come from the fragment. Content reads the current session, remembers
 * derived thread state for it and reads the isLoading and isRefreshing flags. It passes these
 * values to the list composable together with a remembered refresh action. EmptyState draws a
 * centered text inside a full-size box.
 */
package ai.zalvilix.wire.threads

import ai.zalvilix.wire.R
import ai.zalvilix.wire.common.fragment.WireFragment
import ai.zalvilix.wire.models.responses.InboxResponse
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.d_2
import androidx.compose.ui.layout.a_2
import androidx.compose.ui.platform.ComposeView
import api.ApiRequests
import apputil.AppUtils
import boxlayout.BoxMeasure
import callbacks.SessionErrorHandler
import com.bumptech.glide.c_2
import composable.TrackedLambda
import composeerrors.ComposeErrors
import composeutil.ComposeRuntimeHelpers
import handlers.HiddenThreadsErrorHandler
import hiddenthreads.HiddenThreadsAction
import hiddenthreads.HiddenThreadsContent
import hiddenthreads.HiddenThreadsRestart
import inboxdata.InboxThreadsProducer
import layout.Alignments
import layout.EmptyModifier
import material.TextComponents
import node.UiNodeOps
import outlined.ComposeOutlines
import runtime.Applier
import runtime.Composer
import runtime.ComposerConstants
import runtime.ComposerImpl
import runtime.SkippableUpdater
import runtime.State
import runtime.StructuralPolicy
import runtime.Updater
import session.UserSession
import session.UserSessions
import textstyle.TextAlignment
import toolbar.ToolbarHelpers
import widgets.NavigationClickListener

class HiddenThreadsFragment : WireFragment() {
    /**
     * Content reads this state and isLoading, so writing either one recomposes the list with the
     * new flag.
     */
    val isRefreshing = ComposeRuntimeHelpers.mutableStateOf(false, StructuralPolicy.INSTANCE)
    val isLoading = ComposeRuntimeHelpers.mutableStateOf(false, StructuralPolicy.INSTANCE)

    override fun setupChrome() {
        ToolbarHelpers.findToolbar(this)?.apply {
            title = resources.getString(R.string.hidden_threads)
            setTitleCentered(true)
            // The listener receives this fragment and selector 3 and handles toolbar navigation
            // taps.
            setNavigationOnClickListener(NavigationClickListener(this@HiddenThreadsFragment, 3))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // The root content is HiddenThreadsContent with selector 2 for this fragment.
        setContent(TrackedLambda(HiddenThreadsContent(this@HiddenThreadsFragment, 2), true, 1584616967))
    }

    fun fetchHiddenThreads() {
        val s = UserSessions.of(this)

        val call = ApiRequests.builder(s).apply {
            path("/threads/hidden")
            responseClass = InboxResponse::class.java
        }.build()

        // The session-level error handler is added first, and the fragment's own start, finally
        // and error callbacks are added in a second call.
        call.addCallbacks(errorHandlers = SessionErrorHandler(s, 28))
        call.addCallbacks(
            onStart = HiddenThreadsAction(this, 1),
            onFinally = HiddenThreadsAction(this, 2),
            errorHandlers = HiddenThreadsErrorHandler(this, 3)
        )
        call.enqueue(null)
    }

    override fun onResume() {
        super.onResume()
        // Calling fetch here reloads the list every time the screen returns to the foreground, not
        // only on first creation.
        fetchHiddenThreads()
    }

    companion object {
        @JvmStatic
        fun Content(fragment: HiddenThreadsFragment, composer: Composer, changed: Int) {
            val impl = composer as ComposerImpl
            impl.startRestartGroup(1578388641)
            // Recompose only when the fragment instance changed or the group cannot be skipped
            val dirty = if ((changed and 0xe) == 0) (if (impl.changed(fragment)) 4 else 2) or changed else changed
            if ((dirty and 0xb) == 2 && impl.isSkipping()) {
                impl.skipToGroupEnd()
            } else {
                impl.startReplaceableGroup(2074834295)
                val session = impl.consume(UserSessions.local) as UserSession
                impl.startReplaceableGroup(-1853434145)
                // The derived state is rebuilt only when the session instance changes or the slot
                // is still empty. On every other recomposition it is reused.
                val sessionChanged = impl.changed(session)
                var threadsState = impl.rememberedValue()
                if (sessionChanged || threadsState === ComposerConstants.EMPTY) {
                    threadsState = ComposeRuntimeHelpers.derivedState(InboxThreadsProducer(session))
                    impl.updateRememberedValue(threadsState)
                }
                val state = threadsState as State<*>
                // These two ends close the groups opened at 156 and 154, innermost first.
                // Unbalanced start and end calls would misalign the slot table.
                impl.end(false)
                impl.end(false)
                // Reading state.value here subscribes this group to changes in the thread list.
                val threads = state.value as List<*>
                val navigator = AppUtils.rememberNavigator(fragment, impl)
                val loading = fragment.isLoading.value as Boolean
                val refreshing = fragment.isRefreshing.value as Boolean
                impl.startReplaceableGroup(784191557)
                // Example: with changed=0 and a new fragment, dirty=4, so (4 and 0xe)=4 and the
                // action is rebuilt. With an unchanged fragment, dirty=2 and the remembered action
                // is kept.
                val fragmentChanged = (dirty and 0xe) == 4
                var remembered = impl.rememberedValue()
                if (fragmentChanged || remembered === ComposerConstants.EMPTY) {
                    remembered = HiddenThreadsAction(fragment, 0)
                    impl.updateRememberedValue(remembered)
                }
                // The remembered HiddenThreadsAction with selector 0 serves as the list's
                // no-argument refresh callback.
                val onRefresh = remembered as Function0<*>
                impl.end(false)
                c_2.o(
                    threads,
                    navigator,
                    loading,
                    refreshing,
                    onRefresh,
                    ComposeRuntimeHelpers.composableLambda(impl, 370135299, HiddenThreadsContent(fragment, 0)),
                    impl,
                    196616,
                    0
                )
            }
            val scope = impl.endRestartGroup()
            if (scope != null) {
                // The restart block reruns Content with selector 0 and the original flags.
                scope.block = HiddenThreadsRestart(fragment, changed, 0)
            }
        }

        @JvmStatic
        fun EmptyState(fragment: HiddenThreadsFragment, composer: Composer, changed: Int) {
            val impl = composer as ComposerImpl
            impl.startRestartGroup(-784735570)
            // Only bit 1 of changed is checked. The fragment argument never affects skipping.
            if ((changed and 1) == 0 && impl.isSkipping()) {
                impl.skipToGroupEnd()
            } else {
                val modifier = d_2.d(EmptyModifier.INSTANCE, 1.0f)
                val alignment = Alignments.Center
                impl.startReplaceableGroup(733328855)
                // The box measure policy is remembered for center alignment.
                val measurePolicy = BoxMeasure.rememberPolicy(alignment, false, impl)
                impl.startReplaceableGroup(-1323940314)
                val keyHash = impl.compoundKeyHash
                val locals = impl.currentCompositionLocalMap()
                val constructor = UiNodeOps.Constructor
                val materializer = a_2.j(modifier)
                // An applier of the wrong type reports an error and then throws, so no node is
                // built.
                if (impl.applier !is Applier<*>) {
                    ComposeErrors.invalidApplier()
                    throw NullPointerException()
                }
                impl.startReusableNode()
                // A new layout node is created on first insertion. On later passes the existing
                // node is reused.
                if (impl.inserting) {
                    impl.createNode(constructor)
                } else {
                    impl.useNode()
                }
                Updater.set(impl, measurePolicy, UiNodeOps.SetMeasurePolicy)
                Updater.set(impl, locals, UiNodeOps.SetLocals)
                val setKeyHash = UiNodeOps.SetKeyHash
                // The key hash is written only on insertion or when the stored value differs from
                // the current hash.
                if (impl.inserting || impl.rememberedValue() != keyHash) {
                    ComposeOutlines.updateKeyHash(keyHash, impl, keyHash, setKeyHash)
                }
                ComposeOutlines.materializeAndStart(0, materializer, SkippableUpdater(impl), impl, 2058660585)
                val text = ComposeRuntimeHelpers.stringResource(R.string.no_threads_found, impl)
                val fontSize = ComposeRuntimeHelpers.sp(17)
                // The text is drawn at 17 sp with its color taken from a color resource.
                TextComponents.text(
                    text, null, ComposeRuntimeHelpers.colorResource(2131100671, impl), fontSize, null, null, null, 0L,
                    null, TextAlignment(3), 0L, 0, false, 0, 0, null, null, impl, 3072, 0, 130546
                )
                // Closes the box node and the groups opened from 206 onward.
                ComposeOutlines.endBox(impl, false, true, false, false)
            }
            val scope = impl.endRestartGroup()
            if (scope != null) {
                // The restart block reruns EmptyState with selector 1.
                scope.block = HiddenThreadsRestart(fragment, changed, 1)
            }
        }
    }
}
