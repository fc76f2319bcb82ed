/*
 * Runs the history screen against local servers, which serve posts from JSON files each test
 * writes into LocalServers.dataDir. Read times are seeded into the read-post preferences. The
 * tests cover listing by read time, opening a post's article and checking that screen, clearing
 * after confirmation, history recorded by the article screen itself, and the empty and error
 * states. The servers start before each test, and the post files are deleted after it.
 */
package com.yahoo.doubleplay.history.view

import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.doubleplay.consumption.presentation.view.RelatedPostsView
import com.yahoo.doubleplay.consumption.presentation.view.activity.PostConsumptionActivity
import com.yahoo.doubleplay.store.cache.PostReadCache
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
import org.robolectric.shadows.ShadowDialog
import servers.LocalServers
import java.io.File

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class HistoryActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val posts = File(LocalServers.dataDir, "posts.json")
    private val related = File(LocalServers.dataDir, "related_posts.json")

    @Before
    fun startServers() {
        LocalServers.start()
    }

    @After
    fun removePosts() {
        posts.delete()
        related.delete()
    }

    /**
     * Stores each uuid with its read time under the cache's preference file; a larger time means
     * the post was read later. commit() writes synchronously, so the activity started next already
     * sees the entries.
     */
    private fun read(vararg uuids: Pair<String, Long>) {
        val editor = app.getSharedPreferences(PostReadCache.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
        uuids.forEach { (uuid, time) -> editor.putLong(uuid, time) }
        editor.commit()
    }

    /**
     * Builds one entry of the posts object, keyed by uuid. The url ends in the uuid plus .html and
     * the provider name is "Daily " plus the uuid, so c3 links to c3.html and b2's provider is
     * "Daily b2".
     */
    private fun post(uuid: String, title: String, contentType: String = "STORY") =
        """"$uuid": {"uuid": "$uuid", "title": "$title", "url": "https://news.example/$uuid.html",
           "provider": {"name": "Daily $uuid"}, "contentType": "$contentType"}"""

    /**
     * Only rows that are currently laid out count, so the result depends on waitFor having
     * measured and laid out the screen. Children without the id are skipped.
     */
    private fun RecyclerView.texts(id: Int) =
        (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    /**
     * Each pass idles the main looper so posted results are applied, then measures and lays out
     * the root at 480 by 800 so the recycler creates its rows. Polls every 20 ms for up to ten
     * seconds, then throws AssertionError.
     */
    private fun waitFor(root: View, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 480, 800)
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("the history screen did not change in time")
    }

    @Test
    fun readPostsAreListedLatestFirstOpenTheirArticleAndAreCleared() {
        // By read time the order is b2 (3000), c3 (2000), a1 (1000). "gone" was read last but has
        // no entry in posts.json, so only three rows appear.
        read("a1" to 1_000L, "b2" to 3_000L, "c3" to 2_000L, "gone" to 4_000L)
        posts.writeText("{" + listOf(post("a1", "Rain ends"), post("b2", "Bridge opens"), post("c3", "Team wins")).joinToString(",") + "}")
        val controller = Robolectric.buildActivity(HistoryActivity::class.java).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.history_recycler_view)
        val root = activity.window.decorView

        // The service knows three of the four read posts: they are listed, the latest read first.
        waitFor(root) { list.texts(R.id.history_item_title).size == 3 }
        assertEquals(listOf("Bridge opens", "Team wins", "Rain ends"), list.texts(R.id.history_item_title))
        assertEquals("Daily b2", list.texts(R.id.history_item_provider).first())
        assertEquals("Recently Viewed", activity.findViewById<TextView>(R.id.toolbar_title).text.toString())
        val clearAll = activity.findViewById<TextView>(R.id.clear_all_title)
        assertEquals(View.VISIBLE, clearAll.visibility)

        // A tap opens the post's article.
        list.getChildAt(1).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(PostConsumptionActivity::class.java.name, opened.component!!.className)
        assertEquals("https://news.example/c3.html",
            opened.getStringExtra("com.yahoo.mobile.client.android.yahoo.PostDetails.ARTICLE_EMBED_LINK_URL"))
        // The article screen shows the post that the link names: its title, its page and its related posts.
        related.writeText("""{"c3": ["a1"]}""")
        // use closes the article's controller when the block ends, before the history screen is
        // checked again.
        Robolectric.buildActivity(PostConsumptionActivity::class.java, opened).setup().use { article ->
            val title = article.get().findViewById<TextView>(R.id.consumption_post_title)
            val relatedPosts = article.get().findViewById<RelatedPostsView>(R.id.consumption_related_posts)
            waitFor(article.get().window.decorView) { relatedPosts.visibility == View.VISIBLE }
            assertEquals("Team wins", title.text.toString())
            assertEquals("https://news.example/c3.html", shadowOf(article.get().findViewById<WebView>(R.id.article_web_view)).lastLoadedUrl)
            assertEquals(listOf("Rain ends"), relatedPosts.adapter.posts.map { it.title })
        }

        // Clearing, once confirmed, forgets the read posts and empties the list.
        clearAll.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After confirmation the list empties, Clear all hides, and the read cache holds no ids.
        waitFor(root) { list.adapter!!.itemCount == 0 }
        assertEquals(View.GONE, clearAll.visibility)
        assertTrue(PostReadCache(app).recentIds().isEmpty())
        controller.pause().stop().destroy()
    }

    @Test
    fun articlesOpenedOnTheArticleScreenAreListedLatestFirstUntilCleared() {
        // No read times are seeded here, so the history can only come from the article screen.
        posts.writeText("{" + listOf(post("a1", "Rain ends"), post("b2", "Bridge opens")).joinToString(",") + "}")
        // Opens a1 and then b2 by uuid, waiting for each title to fill in before closing. b2,
        // opened later, is listed first.
        listOf("a1", "b2").forEach { uuid ->
            val intent = Intent(app, PostConsumptionActivity::class.java).putExtra("com.yahoo.mobile.client.android.yahoo.PostDetails.UUID", uuid)
            Robolectric.buildActivity(PostConsumptionActivity::class.java, intent).setup().use { article ->
                val title = article.get().findViewById<TextView>(R.id.consumption_post_title)
                waitFor(article.get().window.decorView) { title.text.isNotEmpty() }
            }
        }
        val controller = Robolectric.buildActivity(HistoryActivity::class.java).setup()
        val list = controller.get().findViewById<RecyclerView>(R.id.history_recycler_view)
        waitFor(controller.get().window.decorView) { list.texts(R.id.history_item_title).size == 2 }
        assertEquals(listOf("Bridge opens", "Rain ends"), list.texts(R.id.history_item_title))

        controller.get().findViewById<TextView>(R.id.clear_all_title).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor(controller.get().window.decorView) { list.adapter!!.itemCount == 0 }
        assertTrue(PostReadCache(app).recentIds().isEmpty())
        controller.pause().stop().destroy()
    }

    @Test
    fun noReadPostsShowTheEmptyStateAndAFailedServiceTheErrorState() {
        // With nothing read, the empty state shows and the swipe-refresh list is hidden.
        val empty = Robolectric.buildActivity(HistoryActivity::class.java).setup()
        val emptyState = empty.get().findViewById<View>(R.id.history_empty_state)
        waitFor(empty.get().window.decorView) { emptyState.visibility == View.VISIBLE }
        assertEquals(View.GONE, empty.get().findViewById<View>(R.id.history_swipe_refresh_layout).visibility)
        empty.pause().stop().destroy()

        // A read post plus an unparseable posts.json makes the load fail, so the error state shows
        // instead of the empty state.
        read("a1" to 1_000L)
        posts.writeText("not json")
        val failed = Robolectric.buildActivity(HistoryActivity::class.java).setup()
        val errorState = failed.get().findViewById<View>(R.id.history_error_state)
        waitFor(failed.get().window.decorView) { errorState.visibility == View.VISIBLE }
        assertEquals(View.GONE, failed.get().findViewById<View>(R.id.history_empty_state).visibility)
        failed.pause().stop().destroy()
    }
}
