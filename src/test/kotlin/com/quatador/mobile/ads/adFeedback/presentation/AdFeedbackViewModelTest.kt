/*
 * Tests the Ad Feedback flow against a local HTTP server that answers /native/config with the JSON
 * held in answer and records each query string. startServer resets the cached AdFeedback.adItems
 * and initializes AdFeedback with that server's URL. After that, newViewModel builds a view model,
 * which starts the fetch, together with a state flow that begins at the menu holder. idleUntil
 * alternates main-looper idling with real sleeps because the server answers on its own thread. The
 * last test drives the real composable UI by walking the Compose semantics trees of the activity's
 * decor view and of any dialogs that are showing.
 */
package com.quatador.mobile.ads.adFeedback.presentation

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SnackbarDuration
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.Density
import androidx.test.core.app.ApplicationProvider
import com.quatador.mobile.ads.adFeedback.AdFeedback
import com.quatador.mobile.ads.adFeedback.AdFeedbackDrawables
import com.quatador.mobile.ads.adFeedback.data.models.negativeConfig.FeedbackAdItem
import com.quatador.mobile.ads.adFeedback.presentation.composables.snackbar_toast.AdFeedbackSnackbarVisuals
import com.quatador.mobile.ads.adFeedback.presentation.config.AdFeedbackConfig
import com.quatador.mobile.ads.adFeedback.presentation.config.AdFeedbackMenuConfig
import com.quatador.mobile.ads.adFeedback.presentation.config.AdFeedbackToastConfig
import com.quatador.mobile.ads.adFeedback.presentation.defaults.AdFeedbackComposableDefaults
import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableItem
import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableOption
import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.AdFeedbackMenuHolder
import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.AdFeedbackState
import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.FeedbackContentState
import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.FeedbackErrorState
import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.FeedbackOptionEvent
import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.SomethingElseEvent
import com.quatador.mobile.ads.adFeedback.utils.FeedbackType
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Duration
import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

// No program code sets Ad Feedback up (the feedback sheet opens the flow, but nothing calls
// AdFeedback.initialize): these tests set it up themselves, for the flow's own rules.
@OptIn(ExperimentalMaterial3Api::class)
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class AdFeedbackViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The server's handler thread appends to this list while the test thread reads it, so a
     * copy-on-write list is used.
     */
    private val requests = CopyOnWriteArrayList<String>()
    /**
     * Tests that need a failed fetch reassign this before calling newViewModel. The handler reads
     * it on every request, and each test starts from this four-reason answer.
     */
    private var answer = """{"config":{"neg_options":[{"id":18,"value":"Too many ads"},
        {"id":12,"value":"Offensive"},{"id":16,"value":"Something else"},{"id":7,"value":"Other"}],
        "pos_options":[]},"version":"1","extra":true}"""
    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        ai.zalvilix.wire.ComposeScreens.resumeDispatcher()
        // adItems keeps fetched reasons across view models, as the first test shows, so it is
        // cleared here so that each test starts with a fetch.
        AdFeedback.adItems = emptyList()
        // Port 0 lets the system choose a free port, which is later read from server.address for
        // serverUrl.
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
            createContext("/native/config") { exchange ->
                requests += exchange.requestURI.query
                val body = answer.toByteArray()
                exchange.sendResponseHeaders(200, body.size.toLong())
                // Closing the response body through use completes the exchange, so the client gets
                // the whole body.
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        // Each toast gets a distinct message, so the UI test can tell from the visible text which
        // toast is showing.
        fun visuals(message: String) = AdFeedbackSnackbarVisuals(
            duration = SnackbarDuration.Short, message = message,
            icon = androidx.browser.customtabs.FeedbackToastIcon(AdFeedbackDrawables.thumbs_down_filled)
        )
        val menu = TreeMap<Int, AdFeedbackComposableItem>(AdFeedbackComposableDefaults.defaultBasicAdFeedbackMenu(app))
        // The af and deviceType values given here appear in the request query, which the first
        // test checks as af=news at the start and dt=phone at the end.
        AdFeedback.initialize(
            app,
            AdFeedbackConfig(
                AdFeedbackMenuConfig(menu, TreeMap(), Modifier, RoundedCornerShape(20), null),
                AdFeedbackToastConfig(visuals("Liked"), visuals("Ad hidden, tell us why"), visuals("Thanks"), visuals("Dismissed"), visuals("Error"))
            ),
            af = "news", deviceType = "phone",
            serverUrl = "http://localhost:${server.address.port}/"
        )
    }

    @After
    fun stopServer() = server.stop(0)

    /**
     * Each call gives a fresh state flow, and the test keeps it so it can read the states the view
     * model sets.
     */
    private fun newViewModel(): Pair<AdFeedbackViewModel, MutableStateFlow<AdFeedbackState>> {
        val config = AdFeedback.adFeedbackConfig!!
        val state = MutableStateFlow<AdFeedbackState>(AdFeedbackMenuHolder(config.adFeedbackMenuConfig.adFeedbackOptionMenu))
        return AdFeedbackViewModel(AdFeedback.adFeedbackRepository, FeedbackAdItem(null, null), config, state) to state
    }

    /**
     * Makes at most 400 rounds of idling plus a 20 ms sleep, about 8 s in all, and returns as soon
     * as done holds. It does not fail on timeout; the assertion that follows reports the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    /**
     * Builds the option handler for an expanded sheet at index 0 and runs it to completion inside
     * runBlocking, so the new state is set before choose returns.
     */
    private fun choose(viewModel: AdFeedbackViewModel, type: FeedbackType, invokeDefault: Boolean = true) = runBlocking {
        OptionFeedbackHandler(SheetState(false, Density(1f), SheetValue.Expanded), type, viewModel, 0, invokeDefault).invoke()
    }

    @Test
    fun fetchesTheServersReasonsAndSubmitsTheChosenOne() {
        val (viewModel, state) = newViewModel()
        idleUntil { viewModel.optionsMap.isNotEmpty() }

        // The server's reasons are offered in its order, each with its kind; unknown ids are UNKNOWN.
        val offered = viewModel.optionsMap.values.map { it as AdFeedbackComposableOption }
        assertEquals(listOf("Too many ads", "Offensive", "Something else", "Other"), offered.map { it.optionText })
        assertEquals(
            listOf(FeedbackType.TOO_MANY_ADS, FeedbackType.OFFENSIVE, FeedbackType.SOMETHING_ELSE, FeedbackType.UNKNOWN),
            offered.map { it.feedbackOptionType }
        )
        // single() also fails unless exactly one request was made; the query is passed as the
        // assertion message so a mismatch shows it.
        assertTrue(requests.single(), requests.single().startsWith("af=news&sl=") && requests.single().endsWith("&dt=phone"))

        // Give feedback (the negative toast's action) shows the reasons; choosing one submits it.
        viewModel.showErrorState()
        assertTrue(state.value is FeedbackContentState)
        choose(viewModel, FeedbackType.TOO_MANY_ADS)
        assertTrue(state.value is FeedbackOptionEvent)

        // The fetched reasons are kept: the next ad's menu asks the server no more.
        val (next, _) = newViewModel()
        // Four options are present right after construction with no idling, and the request count
        // at 1 shows that they came from the cache and not from a second fetch.
        assertEquals(4, next.optionsMap.size)
        assertEquals(1, requests.size)
    }

    @Test
    fun aFailedFetchOffersNoReasonsAndLeavesTheMenuAsItWas() {
        // A body that does not parse as JSON drives the fetch into its failure path.
        answer = "not json"
        val (viewModel, state) = newViewModel()
        idleUntil { requests.isNotEmpty() }
        // Each round idles once and then sleeps, giving the failed fetch about a second to finish
        // before the test checks that nothing changed.
        repeat(25) { idleUntil { true }; Thread.sleep(20) }

        assertTrue(viewModel.optionsMap.isEmpty())
        // adItems stays empty, so a failed fetch is not cached as an empty list of reasons.
        assertTrue(AdFeedback.adItems.isEmpty())
        assertTrue(state.value is AdFeedbackMenuHolder)
    }

    @Test
    fun giveFeedbackWithoutReasonsShowsTheErrorToast() {
        answer = "not json"
        val (viewModel, state) = newViewModel()
        // This waits only until the request has arrived, not for any reasons, because none will
        // come.
        idleUntil { requests.isNotEmpty() }

        viewModel.showErrorState()
        assertTrue(state.value is FeedbackErrorState)
    }

    @Test
    fun somethingElseAsksForATextAndReasonsWithoutDefaultKeepTheState() {
        val (viewModel, state) = newViewModel()
        idleUntil { viewModel.optionsMap.isNotEmpty() }
        viewModel.showErrorState()

        // With invokeDefault false, choosing a reason leaves the state at the content state.
        choose(viewModel, FeedbackType.OFFENSIVE, invokeDefault = false)
        assertTrue(state.value is FeedbackContentState)

        choose(viewModel, FeedbackType.SOMETHING_ELSE)
        assertTrue(state.value is SomethingElseEvent)
        // Entering a text after Something else submits it, which moves the state on to
        // FeedbackOptionEvent.
        OtherOptionInputHandler(viewModel).invoke("Shown too often")
        assertTrue(state.value is FeedbackOptionEvent)
    }

    /**
     * ViewRootForTest is checked before ViewGroup, so a view that is both is read through its
     * semantics tree and not through its child views.
     */
    private fun texts(view: View): List<String> = when {
        view is ViewRootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode)
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Collects the node's own Text values first and then its children's in depth-first order, over
     * the unmerged tree.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    /**
     * Bottom sheets and toasts may be drawn in dialog windows, so the decor views of dialogs that
     * are showing are searched together with the activity's own.
     */
    private fun roots(activity: ComponentActivity) =
        listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }

    /**
     * A parent is tested before its children, so the outermost clickable node whose subtree
     * contains the text is the one returned.
     */
    private fun clickable(node: SemanticsNode, text: String): SemanticsNode? =
        if (SemanticsActions.OnClick in node.config && texts(node).contains(text)) node
        else node.children.firstNotNullOfOrNull { clickable(it, text) }

    /**
     * firstNotNullOf throws if no root has a clickable node with this text, so a missing button
     * fails the test at this point.
     */
    private fun tap(activity: ComponentActivity, text: String) {
        val node = roots(activity).flatMap { rootsForTest(it) }
            .firstNotNullOf { clickable(it.semanticsOwner.unmergedRootSemanticsNode, text) }
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun rootsForTest(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { rootsForTest(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun dislikingAnAdFromTheMenuHidesItAndEndsWithTheToast() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val hidden = mutableListOf<View>()
        // The callback collects each view that the flow hides, and the test counts those views
        // after the tap.
        AdFeedback.triggerAdFeedbackComposable(activity, FeedbackAdItem(null, null)) { hidden += it }
        // idleFor advances the looper's clock by two seconds, which lets the menu appear before
        // its texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val menu = roots(activity).flatMap { texts(it) }
        // The texts found are passed as the message, so a failure shows what was on screen.
        assertTrue(menu.toString(), menu.containsAll(listOf("Why this ad", "I don't like this ad")))

        tap(activity, "I don't like this ad")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, hidden.size)
        // The text checked is the negative toast's message that was set in startServer.
        assertTrue(roots(activity).flatMap { texts(it) }.contains("Ad hidden, tell us why"))

        // Once the toast times out (a real-time delay), the flow ends and the screen takes itself
        // off the activity.
        idleUntil { content.childCount == 0 }
        assertEquals(0, content.childCount)
    }
}
