package com.yahoo.ynews.topstorieswidget

import android.app.Application
import android.appwidget.AppWidgetHostView
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.glance.appwidget.compose
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.yahoo.mobile.client.android.yahoo.MainApplication
import com.yahoo.mobile.client.android.yahoo.ProgramTestRunner
import com.yahoo.ynews.topstorieswidget.state.LoadingState
import com.yahoo.ynews.topstorieswidget.state.OfflineState
import com.yahoo.ynews.topstorieswidget.state.TopStoriesSuccessState
import com.yahoo.ynews.topstorieswidget.state.TopStoriesWidgetRepository
import expo.modules.kotlin.ModuleRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import kotlinx.coroutines.runBlocking
import servers.LocalServers
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** The widget of the started program, on the clusters that the program's gateway server is given. */
@RunWith(ProgramTestRunner::class)
class TopStoriesWidgetTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val cm = app.getSystemService(ConnectivityManager::class.java)
    private val gatewayUrl = System.getProperty("servers.newsgateway.url")
    private val data = File(LocalServers.dataDir, "newsgateway")

    @Before
    fun setUp() {
        // The gateway's data: two clusters, the first one's lead article with an image.
        File(data, "images").mkdirs()
        File(data, "top-stories.json").writeText(
            """[{"id": "c-1", "label": "Storm reaches the coast", "articles": ["a-1", "a-2"]},
               {"id": "c-2", "label": "Markets close higher", "articles": ["a-3"]}]"""
        )
        ImageIO.write(BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", File(data, "images/a-1.png"))
    }

    @After
    fun tearDown() {
        waitFor { TopStoriesWidgetRepository.state.value != LoadingState }
        // An offline test's connectivity and waiting retry would reach the tests after it.
        waitFor { online(); retryWork().all { it.state.isFinished } }
        File(data, "top-stories.json").delete()
        File(data, "images/a-1.png").delete()
    }

    private fun waitFor(condition: () -> Boolean): Boolean {
        for (i in 0 until 1200) {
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

    private fun clustersShown() = (TopStoriesWidgetRepository.state.value as? TopStoriesSuccessState)?.clusters?.map { it.title }

    /** The system's update broadcast, for a widget bound to the receiver. */
    private fun update() {
        // A state that no refresh ends in: the state is then this refresh's outcome.
        readyForRefresh()
        val receiver = ComponentName(app, TopStoriesWidgetReceiver::class.java)
        val awm = AppWidgetManager.getInstance(app)
        shadowOf(awm).addBoundWidget(7, AppWidgetProviderInfo().apply { provider = receiver })
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(receiver)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(7)))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The update while offline: no active network, and the gateway out of reach. */
    private fun updateOffline() {
        shadowOf(cm).setDefaultNetworkActive(false)
        shadowOf(cm).setActiveNetworkInfo(null)
        System.setProperty("servers.newsgateway.url", "http://127.0.0.1:1/")
        update()
    }

    /**
     * Back online: an active network, and the gateway in reach. Robolectric's connectivity tells
     * no listener of its network: WorkManager's network constraint hears of it here.
     */
    private fun online() {
        System.setProperty("servers.newsgateway.url", gatewayUrl)
        shadowOf(cm).setDefaultNetworkActive(true)
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val caps = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
        }
        cm.activeNetwork?.let { n -> shadowOf(cm).networkCallbacks.forEach { it.onCapabilitiesChanged(n, caps) } }
    }

    /** The widget as the host draws it: the views of its layout, the list's rows included. */
    private fun widgetViews(): List<View> =
        views(runBlocking { TopStoriesWidget().compose(app) }.apply(app, AppWidgetHostView(app)))

    private fun views(view: View): List<View> = listOf(view) + when (view) {
        is AdapterView<*> -> (0 until view.adapter.count).flatMap { views(view.adapter.getView(it, null, view)) }
        is ViewGroup -> (0 until view.childCount).flatMap { views(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(views: List<View>) = views.filterIsInstance<TextView>().map { it.text.toString() }

    @Test
    fun theUpdateBroadcastShowsTheGatewaysClustersWithTheirThumbnails() {
        update()
        assertTrue(waitFor { clustersShown() == listOf("Storm reaches the coast", "Markets close higher") })
        val views = widgetViews()
        assertEquals(listOf("Top Stories", "Storm reaches the coast", "Markets close higher"), texts(views))
        // Only the first cluster's lead article has an image: its row shows it, as the server gave it.
        val rows = views.filterIsInstance<AdapterView<*>>().single().let { list -> views(list).drop(1) }
        val thumbnail = rows.filterIsInstance<ImageView>().mapNotNull { (it.drawable as? BitmapDrawable)?.bitmap }.single()
        assertEquals(3 * thumbnail.height, 2 * thumbnail.width)
    }

    @Test
    fun offlineTheUpdateShowsTheOfflineScreenAndQueuesTheBackgroundRetry() {
        updateOffline()
        assertTrue(waitFor { TopStoriesWidgetRepository.state.value == OfflineState && retryWork().isNotEmpty() })
        assertEquals(WorkInfo.State.ENQUEUED, retryWork().single().state)
        // The widget draws the offline screen: header, then the tap-to-retry message.
        assertEquals(listOf("Top Stories", "You are offline", "Connect to the internet and tap to try again"), texts(widgetViews()))
    }

    @Test
    fun theBackgroundRetryRunsOnceOnlineAndShowsTheGatewaysClusters() {
        updateOffline()
        assertTrue(waitFor { TopStoriesWidgetRepository.state.value == OfflineState && retryWork().isNotEmpty() })
        assertTrue(waitFor {
            online()
            retryWork().single().state == WorkInfo.State.SUCCEEDED
        })
        assertEquals(listOf("Storm reaches the coast", "Markets close higher"), clustersShown())
    }

    @Test
    fun refreshWidgetsThroughTheRegistryShowsTheGatewaysClusters() {
        // The registry of the start's React host, which the JavaScript app calls.
        val host = (app as MainApplication).reactHost.apply { start() }
        val registry = host.currentReactContext!!.getNativeModule("ExpoModules") as ModuleRegistry
        readyForRefresh()
        assertTrue(registry.callAsyncFunction("TopStoriesWidget", "refreshWidgets").wasSettled)
        assertTrue(waitFor { clustersShown() == listOf("Storm reaches the coast", "Markets close higher") })
    }

    @Test
    fun removingTheLastWidgetKeepsTheProgramsOtherWork() {
        // The daily consent refresh, as the start schedules it.
        expo.modules.updates.t.t0(app)
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED)
            .setComponent(ComponentName(app, TopStoriesWidgetReceiver::class.java)))
        shadowOf(Looper.getMainLooper()).idle()
        val consentRefresh = WorkManager.getInstance(app).getWorkInfosForUniqueWork("consent-refresh").get().single()
        assertTrue(consentRefresh.state.toString(), !consentRefresh.state.isFinished)
    }
}
