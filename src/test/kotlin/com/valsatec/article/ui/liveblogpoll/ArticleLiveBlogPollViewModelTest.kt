/*
 * Drives ArticleLiveBlogPollViewModel against a real WorkManager set up with single-thread
 * executors and checks the work its poll loop enqueues, cancels or stops. Each test initializes
 * WorkManager in setUp, and tearDown cancels the test's loop and clears WorkManager's static
 * instances so the next test can initialize again. stateOf polls work state while idling the main
 * looper, because results come back on other threads.
 */
package com.valsatec.article.ui.liveblogpoll

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.lang.ref.WeakReference
import java.util.concurrent.Executors

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ArticleLiveBlogPollViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Unconfined runs startPollingLoop on the calling thread until it first suspends, so the first
     * enqueue happens before launch returns.
     */
    private val loop = CoroutineScope(Dispatchers.Unconfined)
    private lateinit var workManager: WorkManager

    @Before
    fun setUp() {
        // WorkManager.initialize throws if an instance already exists, which is why tearDown
        // clears the static instances.
        WorkManager.initialize(app, Configuration.Builder()
            .setExecutor(Executors.newSingleThreadExecutor()).setTaskExecutor(Executors.newSingleThreadExecutor()).build())
        workManager = WorkManager.getInstance(app)
    }

    /** WorkManager is one a process: the next test makes its own, for its application. */
    @After
    fun tearDown() {
        loop.cancel()
        // The default instance is a private static field, so reflection is the only way to clear
        // it here.
        androidx.work.impl.WorkManagerImpl.setDelegate(null)
        androidx.work.impl.WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * A null owner and empty callbacks: only the work request matters to these tests.
     */
    private fun viewModel(request: OneTimeWorkRequest?) =
        ArticleLiveBlogPollViewModel(workManager, request, WeakReference<LifecycleOwner>(null), {}, {})

    /**
     * Checks up to 400 times, 25 ms apart, about ten seconds. It idles the main looper each pass
     * so queued main-thread work runs, and returns the last state, finished or not, so a failed
     * assertion shows where the work stopped.
     */
    private fun stateOf(request: OneTimeWorkRequest): WorkInfo.State? {
        for (i in 0 until 400) {
            ShadowLooper.idleMainLooper()
            val state = workManager.getWorkInfoById(request.id).get()?.state
            if (state?.isFinished == true) return state
            Thread.sleep(25)
        }
        return workManager.getWorkInfoById(request.id).get()?.state
    }

    @Test
    fun thePollLoopRunsTheLiveBlogTaskThatItIsGiven() {
        // The test builds the request itself, so the loop runs this request and not the shared
        // one.
        val request = OneTimeWorkRequest.Builder(ArticleLiveBlogPollViewModel.ArticleLiveBlogPollTask::class.java).build()
        val viewModel = viewModel(request)
        // The first pass enqueues the request, then waits a fetch interval for the next one.
        loop.launch { viewModel.startPollingLoop() }
        assertEquals(WorkInfo.State.SUCCEEDED, stateOf(request))
    }

    @Test
    fun stoppingThePollCancelsTheSharedRequestThatTheLoopEnqueued() {
        // With null, the view model uses its shared request, found below by the task class's name
        // as a tag.
        val viewModel = viewModel(null)
        loop.launch { viewModel.startPollingLoop() }
        fun states() = workManager.getWorkInfosByTag(ArticleLiveBlogPollViewModel.ArticleLiveBlogPollTask::class.java.name).get().map { it.state }
        // The shared request waits for a connected network, which the test device lacks.
        assertEquals(listOf(WorkInfo.State.ENQUEUED), states())
        // Stopping cancels that enqueued request: ENQUEUED becomes CANCELLED.
        viewModel.stopPolling()
        assertEquals(listOf(WorkInfo.State.CANCELLED), states())
    }

    @Test
    fun thePollLoopEndsWhenItsViewModelIsCleared() {
        val store = ViewModelStore()
        // The factory lets ViewModelProvider own a view model built with this test's WorkManager,
        // so clearing the store calls its onCleared.
        val viewModel = ViewModelProvider(store, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModel(null) as T
        }).get(ArticleLiveBlogPollViewModel::class.java)
        // The loop runs in the test's own scope, so its cancellation must come from clearing the
        // view model, not from that scope.
        val pollLoop = loop.launch { viewModel.startPollingLoop() }
        store.clear()
        assertTrue(pollLoop.isCancelled)
    }
}
