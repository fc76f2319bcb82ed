/*
 * Checks the article feedback sheet over a login activity of the full application, with the
 * replacement servers started once per class. Before each test the publisher file is written, and
 * the feedback file that the servers write is removed both before and after. The sheet helper
 * serializes an ArticleFeedbackRoute into the ROUTE argument, and hosts lists the bottom sheet
 * hosts still attached. One test runs four cases in order: feedback with a source, feedback
 * without one, a publisher that the API lacks, and an article that the session lacks. Each outcome
 * is read from the feedback file's JSON text or from the WireEvents log.
 */
package ai.zalvilix.wire.feed.sheet

import ai.zalvilix.wire.ComposeScreens
import ai.zalvilix.wire.application.AppComponent
import ai.zalvilix.wire.common.navigation.NewsBottomSheetDialogFragment
import ai.zalvilix.wire.common.navigation.data.SourceMappingRouteParams
import ai.zalvilix.wire.login.LoginActivity
import ai.zalvilix.wire.models.Article
import analytics.OathAnalyticNavigationModule
import android.os.Looper
import androidx.core.os.bundleOf
import app.AppProvider
import com.yahoo.mobile.client.android.yahoo.MainApplication
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import servers.LocalServers
import sheet.BottomSheetHost
import java.io.File
import java.time.Duration

// The sheet's base reads the application's component; the content providers of the program's start are not needed.
@Config(application = MainApplication::class)
@RunWith(RobolectricTestRunner::class)
class ArticleFeedbackSheetTest {
    private val controller = Robolectric.buildActivity(LoginActivity::class.java)
    /**
     * Both paths are getters, so each access builds the path from LocalServers.dataDir as it
     * stands at that moment.
     */
    private val publishersFile get() = File(LocalServers.dataDir, "wire/publishers.json")
    private val feedbackFile get() = File(LocalServers.dataDir, "wire/article_feedback.json")

    companion object {
        /** The replacement servers run before the application starts, as the program's start has them. */
        @JvmStatic
        @BeforeClass
        fun startServers() = LocalServers.start()
    }

    @Before
    fun writePublishers() {
        // mkdirs creates the wire directory on a first run; the `!!` holds because the path always
        // has a parent.
        publishersFile.parentFile!!.mkdirs()
        publishersFile.writeText("""{"pub1": {"id": "pub1", "name": "Harbor Gazette"}}""")
        // The feedback file is removed before the test as well, so the isFile wait below can only
        // turn true through this test's tap.
        feedbackFile.delete()
    }

    @After
    fun finish() {
        // Dialogs are dismissed before finish ends the activity, and both files are removed so
        // later tests start without them.
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        ComposeScreens.finish(controller)
        publishersFile.delete()
        feedbackFile.delete()
    }

    /**
     * Up to 300 rounds of 50 ms of looper time and a 20 ms real sleep, about 21 s in the worst
     * case.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return true
            Thread.sleep(20)
        }
        return false
    }

    private fun sheet(articleId: String, source: SourceMappingRouteParams?) = ArticleFeedbackSheet().apply {
        // A null source is passed into the route unchanged; the second case shows how the sheet
        // reports it.
        val route = ArticleFeedbackRoute(articleId, source, OathAnalyticNavigationModule())
        arguments = bundleOf(NewsBottomSheetDialogFragment.ROUTE to Json.encodeToString(ArticleFeedbackRoute.serializer(), route))
    }

    /**
     * Bottom sheet hosts still attached to the activity; empty once every sheet has closed.
     */
    private fun hosts(activity: LoginActivity) = activity.supportFragmentManager.fragments.filterIsInstance<BottomSheetHost>()

    @Test
    fun sendsTheReadersFeedbackOnTheArticleAndItsPublisherAndToldWhenEitherIsMissing() {
        val activity = controller.setup().get()
        val session = (AppProvider.getAppComponent() as AppComponent).userSessionManager().getSession()
        // Article a1 names the publisher written above, while a2 names pub9, which that file does
        // not hold.
        session.store.articles.save(listOf(
            Article(id = "a1", title = "Rates fell", publisherId = "pub1"),
            Article(id = "a2", title = "Tides rose", publisherId = "pub9"),
        ))

        // The article with its publisher from the API; the sheet can't be dragged, and less like it is sent with the route's source.
        activity.navController.showSheet(sheet("a1", SourceMappingRouteParams("POST_FEED_TAG", "tag-7")), true)
        // The wait ends only when both the article's title and the publisher's name from the API
        // are on screen.
        assertTrue(waitFor { ComposeScreens.texts(activity).containsAll(listOf("Rates fell", "Harbor Gazette")) })
        // The host of the shown sheet must not be draggable.
        assertFalse(hosts(activity).single().behavior!!.isDraggable)
        ComposeScreens.tap(activity, "Show less like this")
        assertTrue(waitFor { feedbackFile.isFile })
        // The servers store a JSON array, and the exact text pins the key order, the route's
        // source and id, and positive set to false for less like this.
        assertEquals("""[{"article":"a1","source":"POST_FEED_TAG","source_id":"tag-7","positive":false}]""", feedbackFile.readText())
        // The sheet closes by itself after sending.
        assertTrue(waitFor { hosts(activity).isEmpty() })

        // Without a source the feedback names an unknown one.
        activity.navController.showSheet(sheet("a1", null), true)
        assertTrue(waitFor { "Show more like this" in ComposeScreens.texts(activity) })
        ComposeScreens.tap(activity, "Show more like this")
        // A null source is sent as UNKNOWN with no source_id before positive, and more like this
        // sets positive to true.
        assertTrue(waitFor { feedbackFile.readText().contains(""""source":"UNKNOWN","positive":true""") })
        assertTrue(waitFor { hosts(activity).isEmpty() })

        // A publisher that the API does not hold, then an article that the session does not hold.
        ShadowLog.clear()
        // The log was cleared just before this, so only events from these last two cases are
        // counted below.
        activity.navController.showSheet(sheet("a2", null), true)
        assertTrue(waitFor { "This article is not available" in ComposeScreens.texts(activity) })
        // When the publisher is missing, the article's own title is not shown either.
        assertFalse("Tides rose" in ComposeScreens.texts(activity))
        // The a2 sheet is dismissed by hand before the a9 one is shown.
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        activity.navController.showSheet(sheet("a9", null), true)
        // A lambda, so each call reads the log afresh; the prefix it filters on is stripped below
        // so that the map each event carries can be compared.
        val missing = { ShadowLog.getLogsForTag("WireEvents").map { it.msg }.filter { it.startsWith("Missing data for article feedback sheet ") } }
        // Two events, one from the a2 case and one from the a9 case.
        assertTrue(waitFor { missing().size == 2 })
        // The order follows the cases: a2 has its article but lacks its publisher, while a9 is
        // reported with both missing.
        assertEquals(
            listOf("{articleMissing=false, publisherMissing=true}", "{articleMissing=true, publisherMissing=true}"),
            missing().map { it.removePrefix("Missing data for article feedback sheet ") },
        )
    }
}
