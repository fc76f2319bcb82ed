/*
 * Drives the place details screen inside a Robolectric-built host activity against the local
 * replacement servers. Before each test, the servers' data directory is seeded with one place;
 * after each test, that file is deleted. The test pushes the screen with a tagged place and a post
 * id. It then pumps the main looper until the API's texts appear, and checks the toolbar title and
 * the logged view event. A second push uses an id the seeded file lacks, to reach the unavailable
 * message.
 */
package ai.zalvilix.wire.usercontent.links.place

import ai.zalvilix.wire.ComposeScreens
import ai.zalvilix.wire.login.LoginActivity
import ai.zalvilix.wire.models.TaggedPlace
import android.app.Application
import android.os.Looper
import androidx.core.os.bundleOf
import com.google.android.material.appbar.MaterialToolbar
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
import org.robolectric.shadows.ShadowLog
import servers.LocalServers
import java.io.File
import java.time.Duration

// The screen needs no part of the app's own start, whose config fetch would settle other tests' state.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class PlaceDetailsFragmentTest {
    /**
     * Only built here. setup() in the test creates and resumes the activity, and finish() tears it
     * down through the same controller.
     */
    private val controller = Robolectric.buildActivity(LoginActivity::class.java)
    /**
     * A getter, so LocalServers.dataDir is read on each use rather than when the test instance is
     * built.
     */
    private val placesFile get() = File(LocalServers.dataDir, "wire/places.json")

    @Before
    fun startServers() {
        LocalServers.start()
        // The wire subfolder may be missing in a fresh data directory, and writeText cannot create
        // it.
        placesFile.parentFile!!.mkdirs()
        placesFile.writeText("""{"p1": {"id": "p1", "title": "Harbor Park", "latitude": 47.6, "longitude": -122.3, "city": "Seattle", "state": "WA"}}""")
    }

    @After
    fun finish() {
        ComposeScreens.finish(controller)
        placesFile.delete()
    }

    /**
     * Tries up to 300 times. Each try advances the paused main looper by 50 ms and then sleeps 50
     * ms of real time, so background answers can arrive. That gives about 30 s at most, and on
     * timeout it returns false, which fails the assertTrue around it.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    @Test
    fun showsTheTaggedPlaceFromTheApiAndLogsItsView() {
        val activity = controller.setup().get()
        // Drops what setup logged, so the WireEvents check below sees only logs from the push.
        ShadowLog.clear()

        // The toolbar takes the tagged place's name; the page shows the place the API gives, and
        // the place's view is logged with its source.
        activity.navController.push(PlaceDetailsFragment().apply { arguments = bundleOf("place" to TaggedPlace("p1", "Harbour"), "post_id" to "post-1") })
        assertTrue(waitFor { "Seattle, WA" in ComposeScreens.texts(activity) })
        assertTrue("Harbor Park" in ComposeScreens.texts(activity))
        // The bundle spells the name "Harbour" while the API says "Harbor Park", so a match proves
        // the title comes from the argument.
        assertEquals("Harbour", activity.findViewById<MaterialToolbar>(R.id.wire_toolbar).title)
        assertTrue(ShadowLog.getLogsForTag("WireEvents").any { it.msg == "source_view {source=POST_FEED_PLACE, id=p1}" })

        // A place that the API does not hold.
        activity.navController.push(PlaceDetailsFragment().apply { arguments = bundleOf("place" to TaggedPlace("p9", "Nowhere")) })
        assertTrue(waitFor { "This place is unavailable." in ComposeScreens.texts(activity) })
    }
}
