/*
 * Exercises news search against the local test servers. The UI test drives SearchActivity through
 * suggestions, results, opening an article, an empty search and a failed one. The paging test
 * calls SearchPagingSource directly. Both tests fill posts.json in the servers' data directory.
 * Setup saves what that file held, and teardown writes it back or deletes it when it did not
 * exist; teardown always deletes search_suggestions.json. waitFor lays out the whole window rather
 * than one list, because the screen switches between several views.
 */
package com.yahoo.doubleplay.newssearch.ui

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.paging.PagingSource
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.doubleplay.inject.DependencyInjector
import com.yahoo.doubleplay.newssearch.api.SearchApi
import com.yahoo.doubleplay.newssearch.source.SearchPagingSource
import com.yahoo.doubleplay.stream.domain.StreamItemFactory
import com.yahoo.doubleplay.tracking.TrackingManager
import com.yahoo.doubleplay.consumption.presentation.view.activity.PostConsumptionActivity
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.LocalServers
import java.io.File
import kotlinx.coroutines.runBlocking

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    private val posts = File(LocalServers.dataDir, "posts.json")
    private val suggestions = File(LocalServers.dataDir, "search_suggestions.json")
    /**
     * Holds the contents of posts.json from before the test, or null when the file did not exist.
     */
    private var postsBefore: String? = null

    @Before
    fun startServers() {
        LocalServers.start()
        postsBefore = posts.takeIf { it.exists() }?.readText()
    }

    @After
    fun restoreData() {
        // When there were no earlier contents, the file is deleted so a test cannot leave its
        // posts to the next one.
        postsBefore?.let { posts.writeText(it) } ?: posts.delete()
        suggestions.delete()
    }

    /**
     * Builds one "uuid": {...} member of the posts object, keyed by its uuid. The URL and provider
     * name are derived from the uuid, so post p3's URL ends in p3.html.
     */
    private fun post(uuid: String, title: String) =
        """"$uuid": {"uuid": "$uuid", "title": "$title", "url": "https://news.example/$uuid.html", "provider": {"name": "Daily $uuid"}}"""

    /**
     * Collects the text of the TextView with the given id from each laid-out row, skipping rows
     * that have none.
     */
    private fun RecyclerView.texts(id: Int) =
        (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    /**
     * Polls for up to 10 seconds. Each round runs the main looper and lays the root out at 480 by
     * 800, since the lists add rows only in a layout pass. It sleeps 20 ms between rounds.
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
        throw AssertionError("the search screen did not change in time")
    }

    @Test
    fun typedTextSuggestsTermsWhoseResultsOpenTheirArticleAndNoneOrAFailureSaySo() {
        // Two of the three titles contain "Storm": p1 and p3.
        posts.writeText("{" + post("p1", "Storm nears coast") + "," + post("p2", "Markets rally") + "," +
            post("p3", "Storm season ends") + "}")
        // Two of the three terms contain "sto" when case is ignored, so the wait is for exactly
        // two rows.
        suggestions.writeText("""["storm", "markets", "storm season"]""")
        val controller = Robolectric.buildActivity(SearchActivity::class.java).setup()
        val activity = controller.get()
        val root = activity.window.decorView
        val field = activity.findViewById<EditText>(R.id.search_edit_text)
        val suggestionList = activity.findViewById<RecyclerView>(R.id.search_suggestions_list)
        val results = activity.findViewById<RecyclerView>(R.id.search_results_list)
        val message = activity.findViewById<TextView>(R.id.search_error_message)
        // Lets the work that setup posted run before anything is typed.
        shadowOf(Looper.getMainLooper()).idle()

        // Typed text lists the suggested terms that hold it.
        field.setText("Sto")
        waitFor(root) { suggestionList.texts(android.R.id.text1).size == 2 }
        assertEquals(listOf("storm", "storm season"), suggestionList.texts(android.R.id.text1))

        // A tapped suggestion searches its term: the posts whose title holds it.
        suggestionList.getChildAt(1).performClick()
        // Waits for the results list to be shown and to hold a title. Of p1 and p3, only p3's
        // title contains "storm season".
        waitFor(root) { results.visibility == View.VISIBLE && results.texts(R.id.history_item_title).isNotEmpty() }
        assertEquals("storm season", field.text.toString())
        assertEquals(listOf("Storm season ends"), results.texts(R.id.history_item_title))
        // The suggestions are hidden once results show.
        assertEquals(View.GONE, suggestionList.visibility)

        results.getChildAt(0).performClick()
        // nextStartedActivity is the intent the tap started. The article URL travels under the
        // extra key checked below.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(PostConsumptionActivity::class.java.name, opened.component!!.className)
        assertEquals("https://news.example/p3.html",
            opened.getStringExtra("com.yahoo.mobile.client.android.yahoo.PostDetails.ARTICLE_EMBED_LINK_URL"))

        // The keyboard's search action searches the typed text; no post holds it.
        field.setText("volcano")
        // The search action searches the field's current text. No post title holds "volcano", so
        // the message quotes the term.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor(root) { message.isShown }
        assertEquals("No results for \"volcano\"", message.text.toString())

        // A search that the service fails says so.
        posts.writeText("not json")
        // posts.json is no longer valid JSON, so this search fails. The message view is already
        // showing, so the wait also checks that its text has changed from the empty-results
        // message.
        field.setText("storm")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor(root) { message.isShown && message.text.toString() != "No results for \"volcano\"" }
        assertEquals(activity.getString(R.string.search_failure_message), message.text.toString())
        assertEquals(View.GONE, results.visibility)
        // Torn down here rather than in an @After step, because only this test builds a
        // controller.
        controller.pause().stop().destroy()
    }

    @Test
    fun eachPageAsksForTheNextThatTheOneBeforeGaveAndTheLastGivesNone() = runBlocking {
        posts.writeText("{" + post("p1", "Storm nears coast") + "," + post("p2", "Markets rally") + "," +
            post("p3", "Storm season ends") + "," + post("p4", "After the storm") + "}")
        // Initialised first so that getInstance returns an injector whose retrofit builds the API
        // client.
        DependencyInjector.init(ApplicationProvider.getApplicationContext())
        val api = DependencyInjector.getInstance().retrofit.create(SearchApi::class.java)
        val source = SearchPagingSource(api, StreamItemFactory(), "storm", TrackingManager())

        // A refresh with key null and load size 2 returns the first two posts containing "storm",
        // p1 and p3. p2, which does not contain it, is skipped.
        val first = source.load(PagingSource.LoadParams.Refresh(null, 2, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf("p1", "p3"), first.data.map { it.id })
        // Appending with the key the first page gave returns the one remaining match, p4. The null
        // nextKey marks it as the last page.
        val last = source.load(PagingSource.LoadParams.Append(first.nextKey!!, 2, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf("p4"), last.data.map { it.id })
        assertEquals(null, last.nextKey)
    }
}
