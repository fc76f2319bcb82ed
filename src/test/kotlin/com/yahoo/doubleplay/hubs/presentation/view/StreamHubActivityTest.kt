/*
 * Opens the stream hub screen with a hub id extra, and the screen loads that hub's JSON from the
 * local servers. The tests write each hub's JSON into the multistreams folder as a file named by
 * the id, and delete the folder after each test. The checks cover the title, subtitle and module
 * rows, back when the screen was opened alone, an unknown hub, and a missing id.
 */
package com.yahoo.doubleplay.hubs.presentation.view

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.yahoo.R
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
import servers.LocalServers
import java.io.File

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class StreamHubActivityTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val hubs = File(LocalServers.dataDir, "multistreams")

    @Before
    fun startServers() {
        LocalServers.start()
    }

    @After
    fun removeHubs() {
        hubs.deleteRecursively()
    }

    /**
     * Puts hubId under HUB_ID_KEY; a null id is put as a null string extra.
     */
    private fun open(hubId: String?) = Robolectric.buildActivity(StreamHubActivity::class.java,
        Intent(context, StreamHubActivity::class.java).putExtra("HUB_ID_KEY", hubId)).setup()

    /**
     * Idles the main looper every 20 ms until the title has text or ten seconds pass. It returns
     * the title either way, so the caller's assertion reports what was shown.
     */
    private fun waitForTitle(activity: StreamHubActivity): TextView {
        val title = activity.findViewById<TextView>(R.id.stream_hub_title)
        val deadline = System.currentTimeMillis() + 10_000
        while (title.text.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return title
    }

    @Test
    fun theHubShowsItsTitleAndModulesInOrderAndBackGoesOnToTheStartScreen() {
        hubs.mkdirs()
        // The topic row takes its displayname, the webcell its name and the in-stream-small its
        // title. The poll module is absent from the expected rows, so that type is not shown.
        File(hubs, "storm-watch.json").writeText("""{"name":"storm-watch","title":"Storm watch","subtitle":"Live updates",
            "module_order":[{"type":"topic","name":"storms","displayname":"Storms"},{"type":"poll","title":"Unknown kind"},
            {"type":"webcell","name":"Radar"},{"type":"in-stream-small","title":"Get alerts"}]}""")
        val controller = open("storm-watch")
        val activity = controller.get()

        assertEquals("Storm watch", waitForTitle(activity).text.toString())
        assertEquals("Live updates", activity.findViewById<TextView>(R.id.stream_hub_subtitle).text.toString())
        val modules = activity.findViewById<LinearLayout>(R.id.stream_hub_modules)
        // Module rows start at child 2; the first two children of the container are not checked.
        assertEquals(listOf("Storms", "Radar", "Get alerts"),
            (2 until modules.childCount).map { (modules.getChildAt(it) as TextView).text.toString() })

        // Opened alone (as from a link), back closes the hub and opens the app's start screen.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        // Back starts the activity that the package manager reports as this package's launch
        // activity.
        assertEquals(context.packageManager.getLaunchIntentForPackage(context.packageName)!!.component,
            shadowOf(activity).nextStartedActivity.component)
        controller.pause().stop().destroy()
    }

    @Test
    fun anUnknownHubSaysSoAndWithoutAHubIdTheScreenCloses() {
        val controller = open("no-such-hub")
        assertEquals("Oops, something went wrong.", waitForTitle(controller.get()).text.toString())
        controller.pause().stop().destroy()

        // Without a hub id, the screen is already finishing after setup.
        assertTrue(open(null).get().isFinishing)
    }
}
