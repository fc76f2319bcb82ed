package com.yahoo.ynews.topstorieswidget

import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.glance.appwidget.compose
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.facebook.react.bridge.ReactApplicationContext
import com.yahoo.ynews.topstorieswidget.state.ErrorState
import com.yahoo.ynews.topstorieswidget.state.LoadingState
import com.yahoo.ynews.topstorieswidget.state.OfflineState
import com.yahoo.ynews.topstorieswidget.state.TopStoriesSuccessState
import com.yahoo.ynews.topstorieswidget.state.TopStoriesWidgetRepository
import expo.modules.ExpoModulesPackage
import expo.modules.ExpoModulesPackageList
import expo.modules.kotlin.ModuleRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import kotlinx.coroutines.runBlocking
import java.util.concurrent.Executors

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class TopStoriesWidgetTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val cm = app.getSystemService(ConnectivityManager::class.java)

    @Before
    fun setUp() {
        WorkManager.initialize(app, Configuration.Builder()
            .setExecutor(Executors.newSingleThreadExecutor()).setTaskExecutor(Executors.newSingleThreadExecutor()).build())
    }

    @After
    fun tearDown() {
        waitFor { TopStoriesWidgetRepository.state.value != LoadingState }
        androidx.work.impl.WorkManagerImpl.setDelegate(null)
    }

    private fun waitFor(condition: () -> Boolean): Boolean {
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(25)
        }
        return false
    }

    private fun readyForRefresh() {
        waitFor { TopStoriesWidgetRepository.refreshJob?.isActive != true }
        TopStoriesWidgetRepository.mutableState.value = TopStoriesSuccessState(emptyList())
    }

    private fun retryWork() =
        WorkManager.getInstance(app).getWorkInfosForUniqueWork("top-stories-widget-refresh").get()

    /** The system's update broadcast, for a widget bound to the receiver, while offline. */
    private fun updateOffline() {
        // A state that no refresh ends in: Offline is then this refresh's outcome.
        readyForRefresh()
        shadowOf(cm).setDefaultNetworkActive(false)
        shadowOf(cm).setActiveNetworkInfo(null)
        val receiver = ComponentName(app, TopStoriesWidgetReceiver::class.java)
        val awm = AppWidgetManager.getInstance(app)
        shadowOf(awm).addBoundWidget(7, AppWidgetProviderInfo().apply { provider = receiver })
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(receiver)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(7)))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theUpdateBroadcastRefetchesAndOfflineQueuesTheBackgroundRetry() {
        updateOffline()
        assertTrue(waitFor { TopStoriesWidgetRepository.state.value == OfflineState && retryWork().isNotEmpty() })
        assertEquals(WorkInfo.State.ENQUEUED, retryWork().single().state)
        // The widget draws the offline screen: header, then the tap-to-retry message.
        val views = runBlocking { TopStoriesWidget().compose(app) }.apply(app, FrameLayout(app))
        assertEquals(listOf("Top Stories", "You are offline", "Connect to the internet and tap to try again"), texts(views))
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theBackgroundRetryRunsOnceOnlineAndRetriesWithTheStateKept() {
        updateOffline()
        assertTrue(waitFor { TopStoriesWidgetRepository.state.value == OfflineState && retryWork().isNotEmpty() })
        // Robolectric's connectivity tells no listener of its network: WorkManager's network
        // constraint hears of it here. The fetch still fails (no server), so the worker asks to
        // run again and the state stays as the refresh left it.
        shadowOf(cm).setDefaultNetworkActive(true)
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val caps = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
        }
        assertTrue(waitFor {
            cm.activeNetwork?.let { n -> shadowOf(cm).networkCallbacks.forEach { it.onCapabilitiesChanged(n, caps) } }
            retryWork().single().let { it.runAttemptCount >= 1 && it.state == WorkInfo.State.ENQUEUED }
        })
        assertEquals(OfflineState, TopStoriesWidgetRepository.state.value)
    }

    @Test
    fun refreshWidgetsThroughTheRegistryRefetches() {
        val registry = ExpoModulesPackage(ExpoModulesPackageList())
            .createNativeModules(ReactApplicationContext(app)).single() as ModuleRegistry
        readyForRefresh()
        assertTrue(registry.callAsyncFunction("TopStoriesWidget", "refreshWidgets").wasSettled)
        assertTrue(waitFor { TopStoriesWidgetRepository.state.value.let { it == OfflineState || it == ErrorState } })
    }
}
