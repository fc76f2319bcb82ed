/*
 * Shows the signed-in user's inbox threads in Compose inside a fragment, with pull-to-refresh, a
 * loading spinner, an empty state and an optional push-permission prompt. loadInbox fetches the
 * threads and writes the fragment's snapshot-state fields, which showInboxScreen reads to pick
 * what to draw. A refresh from the swipe gesture or the list sets isRefreshing, which the flow
 * started in setupToolbar turns into a reload, and onFinish clears the flag again. showInboxScreen
 * stores its scope and list state on the fragment, so back-press scrolling works only after the
 * first composition.
 */
package ai.zalvilix.wire.threads

import ai.zalvilix.wire.R
import ai.zalvilix.wire.common.fragment.WireFragment
import ai.zalvilix.wire.models.responses.InboxResponse
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import lists.rememberFragmentListState
import navigation.BackPressHandler
import api.apiRequest
import notifications.pushPermissionGranted
import screens.Screen
import session.userSession
import toolbar.findToolbar
import tracking.TrackedScreen
import ui.LoadMoreHandler
import ui.ThreadList

class InboxFragment : WireFragment(), BackPressHandler, TrackedScreen {

    /**
     * Both are set on each composition of showInboxScreen and stay null before it, so
     * scrollToTopOnBack returns false until then.
     */
    var coroutineScope: CoroutineScope? = null
    var listState: LazyListState? = null

    /**
     * Snapshot state shared by the loader callbacks and the composables, so writes from loadInbox
     * redraw the screen.
     */
    val isRefreshing = mutableStateOf(false)
    val isLoading = mutableStateOf(false)
    val hasLoaded = mutableStateOf(false)
    val showPushPrompt = mutableStateOf(false)
    val threads = SnapshotStateList<Any>()

    /**
     * Registered as a field initializer so it exists before the fragment is created; the callback
     * hides the prompt whatever the user answers.
     */
    val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { showPushPrompt.value = false }

    override fun getTabName(): String = Screen.INBOX_TAB.screenName
    override fun getExtras(): Map<String, String>? = null

    // Scrolls the list back to the top instead of leaving the screen
    override fun scrollToTopOnBack(): Boolean {
        val state = listState
        // Only an index above 0 counts, so a list partly scrolled within its first item still lets
        // the back press through.
        if (state != null && state.firstVisibleItemIndex > 0) {
            coroutineScope?.launch { state.animateScrollToItem(0) }
            return true
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The prompt is wanted only while push permission is missing, and the preference counts as
        // true when it has never been stored.
        val shouldShowPrompt = if (!pushPermissionGranted()) {
            val prefs = userSession(this).preferences
            prefs.getBoolean("okay_to_show_push_prompt_in_inbox", true)
        } else false
        showPushPrompt.value = shouldShowPrompt

        // Marks the inbox as loaded as soon as any thread appears; nothing here sets the flag back
        // to false.
        snapshotFlow { threads.size }
            .onEach { count -> if (count > 0) hasLoaded.value = true }
            .launchIn(lifecycleScope)
    }

    override fun onResume() {
        super.onResume()
        // Loads only into an empty list, so coming back to the screen keeps the threads already
        // shown; reloads go through isRefreshing.
        if (threads.isEmpty()) {
            loadInbox(false)
        }
    }

    override fun setupToolbar() {
        val mt = findToolbar(this)
        mt?.apply {
            title = getResources().getString(R.string.inbox_title)
            isTitleCentered = true
        }

        // Reload whenever a refresh is requested while the fragment is at least started
        snapshotFlow { isRefreshing.value }
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .onEach { refreshing -> if (refreshing) loadInbox(true) }
            .launchIn(lifecycleScope)
    }

    fun loadInbox(keepFabEnabled: Boolean) {
        val session = userSession(this)
        val service = apiRequest(session)
        service.path("/threads/inbox")
        service.responseClass = InboxResponse::class.java
        val observable = service.build()
        // A sign-out is tied to the unauthorized case.
        observable.handleErrors(onUnauthorized = { session.signOut() })
        val onStart = { isLoading.value = true }
        // Clearing isRefreshing here ends the spinner and lets the next true value start a new
        // load.
        val onFinish = {
            isLoading.value = false
            isRefreshing.value = false
        }
        observable.observe(
            { response: InboxResponse ->
                threads.clear()
                threads.addAll(response.threads)
                hasLoaded.value = true
            },
            { _ -> hasLoaded.value = true },
            onStart,
            onFinish,
        )
        observable.send(null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            showInboxScreen()
        }
    }

    @Composable
    fun showInboxScreen() {
        val scope = rememberCoroutineScope()
        coroutineScope = scope
        val state = rememberFragmentListState(this)
        listState = state

        // Copies the threads into a plain list, recomputed when the snapshot list changes.
        val list = remember { derivedStateOf { threads.toList() } }
        val shouldShowPushPrompt = remember { derivedStateOf { showPushPrompt.value } }

        // Runs once when the screen enters composition and drops the prompt if permission was
        // granted since onCreate.
        LaunchedEffect(Unit) {
            showPushPrompt.value = showPushPrompt.value && !pushPermissionGranted()
        }

        // For example, loading with no threads and no prompt gives the spinner; with the prompt
        // on, the spinner is skipped so ThreadList can show the prompt.
        val showLoading = isLoading.value && list.value.isEmpty() && !shouldShowPushPrompt.value
        val showEmpty = hasLoaded.value && list.value.isEmpty()

        LoadMoreHandler(state, 6) {}

        SwipeRefresh(
            state     = rememberSwipeRefreshState(isRefreshing.value),
            onRefresh = { isRefreshing.value = true },
        ) {
            // Loading is checked before empty, so a reload of an empty inbox shows the spinner,
            // not the empty state.
            when {
                showLoading -> EmptyStateContainer { CircularProgressIndicator() }
                showEmpty   -> EmptyStateContainer {}
                else        -> ThreadList(list.value, state, false, shouldShowPushPrompt.value, { isRefreshing.value = true }, {})
            }
        }
    }

    @Composable
    fun EmptyStateContainer(content: @Composable () -> Unit) {
        // The two columns overlap: the content sits centred above a full-size scrollable layer.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Column(
                modifier            = Modifier.padding(horizontal = 36.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                content()
            }
            // Empty scrollable area so pull-to-refresh still works without a list
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .clearAndSetSemantics {},
            ) {}
        }
    }
}
