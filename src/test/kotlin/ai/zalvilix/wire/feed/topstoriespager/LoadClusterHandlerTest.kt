/*
 * Checks how the pager's cluster-loading handler turns stored cluster and publisher data into the
 * state it sets: articles and publisher icons are trimmed, and clusters that cannot be shown end
 * in ErrorInternal. The test writes both JSON files into the local servers' data directory. It
 * builds the handler on repositories over the app component's session and runs it from an
 * ErrorInternal state. The returned ChangedState hides its new state in a reducer, so a reflective
 * helper applies that reducer to ErrorInternal and reads the result.
 */
package ai.zalvilix.wire.feed.topstoriespager

import ai.zalvilix.wire.application.AppComponent
import ai.zalvilix.wire.logging.EventLogger
import androidx.test.core.app.ApplicationProvider
import app.AppProvider
import com.freeletics.flowredux.dsl.State
import com.freeletics.flowredux.dsl.ChangedState
import com.yahoo.mobile.client.android.yahoo.MainApplication
import db.ClusterRepository
import db.PublisherRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.LocalServers
import java.io.File

// The session comes from the social feed's component, which the pager's host makes.
@Config(application = MainApplication::class)
@RunWith(RobolectricTestRunner::class)
class LoadClusterHandlerTest {
    /**
     * Starts the local servers once for the class, before any test creates the application and its
     * session.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServers() = LocalServers.start()
    }

    /**
     * The cluster file comes first and the publisher file second, and the test reaches them as
     * files[0] and files[1].
     */
    private val files = listOf("wire/article_groups.json", "wire/publishers.json").map { File(LocalServers.dataDir, it) }

    /** The state that the handler's override sets, from its reducer (the library keeps both to itself). */
    @Suppress("UNCHECKED_CAST")
    private fun ChangedState<InternalState>.newState(): Any? =
        javaClass.getDeclaredField("reducer").apply { isAccessible = true }.get(this).let { (it as (InternalState) -> Any?)(ErrorInternal) }

    /**
     * Deletes both files so that a later test never reads this test's clusters or publishers.
     */
    @After
    fun removeData() = files.forEach { it.delete() }

    @Test
    fun aClusterShowsItsTopThreeArticlesAndUpToThreePublisherIcons() = runBlocking {
        // Cluster c1 has four articles and six publisher ids, one of which ("gone") has no
        // publisher record; "empty" has no articles at all.
        files[0].apply { parentFile!!.mkdirs() }.writeText(
            """{"c1": {"id": "c1", "title": "Storm", "publisherIds": ["p1", "p2", "gone", "p3", "p4", "p5"],
                 "articles": [{"id": "a1"}, {"id": "a2"}, {"id": "a3"}, {"id": "a4"}]},
                "empty": {"id": "empty", "title": "Quiet", "articles": []}}"""
        )
        val icon = { id: String -> """"$id": {"id": "$id", "name": "Pub $id", "favicon": {"url": "https://$id.example/icon.png"}}""" }
        // p2 is written by hand without a favicon, unlike the entries that icon builds.
        files[1].writeText("{${icon("p1")}, \"p2\": {\"id\": \"p2\", \"name\": \"No icon\"}, ${icon("p3")}, ${icon("p4")}, ${icon("p5")}}")
        // Gives AppProvider the test application so that the component and session on the next
        // line can be read.
        AppProvider.init(ApplicationProvider.getApplicationContext()) // as the pager's host would
        val session = (AppProvider.getAppComponent() as AppComponent).userSessionManager().getSession()
        val handler = LoadClusterHandler(TopStoriesPagerStateMachineImpl(ClusterRepository(session), PublisherRepository(session), EventLogger.shared))
        // Runs the handler on one cluster id and returns the state its reducer would set.
        val load = { id: String -> runBlocking { handler(Action.LoadCluster(id), State<InternalState>(ErrorInternal)).newState() } }

        val loaded = load("c1") as ClusterLoaded
        assertEquals(listOf("a1", "a2", "a3"), loaded.articles.map { it.id })
        // From p1, p2, gone, p3, p4, p5: p2 has no favicon and gone has no record, leaving p1, p3,
        // p4, p5; the cap of three drops p5.
        assertEquals(listOf("Pub p1", "Pub p3", "Pub p4"), loaded.publisherIcons.map { it.name })
        assertEquals("https://p1.example/icon.png", loaded.publisherIcons[0].url)
        // An empty article list and an id absent from the file both give ErrorInternal.
        assertEquals("a cluster without articles", ErrorInternal, load("empty"))
        assertEquals("an unknown cluster", ErrorInternal, load("missing"))
    }
}
