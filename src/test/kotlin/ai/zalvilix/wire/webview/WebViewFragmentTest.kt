package ai.zalvilix.wire.webview

import ai.zalvilix.wire.ComposeScreens
import ai.zalvilix.wire.application.AppComponent
import ai.zalvilix.wire.login.LoginActivity
import ai.zalvilix.wire.models.Article
import ai.zalvilix.wire.models.Source
import ai.zalvilix.wire.models.SourceMapping
import android.os.Looper
import android.webkit.WebView
import androidx.core.os.bundleOf
import app.AppProvider
import com.yahoo.mobile.client.android.yahoo.MainApplication
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.LocalServers
import java.io.File
import java.time.Duration

// The screen's base reads the application's component; the content providers of the program's start are not needed.
// Robolectric has no WebView package, whose settings the page's dark mode goes through.
@Config(application = MainApplication::class)
@RunWith(RobolectricTestRunner::class)
class WebViewFragmentTest {
    companion object {
        /** The replacement servers run before the application starts, as the program's start has them. */
        @JvmStatic
        @BeforeClass
        fun startServers() = LocalServers.start()
    }

    private val controller = Robolectric.buildActivity(LoginActivity::class.java)
    private val articlesFile get() = File(LocalServers.dataDir, "wire/articles.json")
    private val statsFile get() = File(LocalServers.dataDir, "wire/article_stats.json")

    @Before
    fun writeArticles() {
        articlesFile.parentFile!!.mkdirs()
        articlesFile.writeText("""{"a1": {"id": "a1", "url": "https://example.com/a1", "title": "Rivers rise", "publishedAt": "2026-01-02T10:00:00Z"}}""")
        statsFile.delete()
    }

    @After
    fun deleteFiles() {
        articlesFile.delete()
        statsFile.delete()
    }

    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    private fun open(activity: LoginActivity, vararg args: Pair<String, Any?>): WebViewFragment =
        WebViewFragment().apply { arguments = bundleOf("source" to SourceMapping(Source.PROFILE), *args) }
            .also { activity.navController.push(it) }

    private fun loadedUrl(fragment: WebViewFragment): String? =
        shadowOf(fragment.requireView().findViewById<WebView>(R.id.web_view)).lastLoadedUrl

    @Test
    fun loadsTheArticlesPageFromTheSessionOrTheApiAndSendsTheTimeSpent() {
        val activity = controller.setup().get()
        val session = (AppProvider.getAppComponent() as AppComponent).userSessionManager().getSession()

        // An article that the session holds opens at once; one it lacks is asked for by id or by
        // its page's address, and the page of the answer opens.
        session.store.articles.save(listOf(Article(id = "c1", url = "https://example.com/c1")))
        val cached = open(activity, "article_id" to "c1")
        assertTrue(waitFor { loadedUrl(cached) == "https://example.com/c1" })
        val byId = open(activity, "article_id" to "a1")
        assertTrue(waitFor { loadedUrl(byId) == "https://example.com/a1" })
        assertEquals("Rivers rise", byId.article!!.title)
        val byUrl = open(activity, "URL" to "https://example.com/a1")
        assertTrue(waitFor { byUrl.article?.id == "a1" })

        // Closing the pages sends each one's stats, and the article read from the session counts
        // towards the review prompt.
        ComposeScreens.finish(controller)
        assertTrue(waitFor { statsFile.isFile && statsFile.readText().split("time_spent").size == 4 })
        val stats = statsFile.readText()
        assertTrue(stats, stats.contains("\"article_id\":\"c1\"") && stats.contains("\"url\":\"https://example.com/a1\"") && stats.contains("\"source\":\"PROFILE\""))
        assertTrue("c1" in session.reviewPromptManager.readArticleIds)
    }

    @Test
    fun anArticleThatComesWhileThePageIsCoveredOpensWhenThePageIsBack() {
        val activity = controller.setup().get()
        val page = open(activity, "article_id" to "a1")
        activity.supportFragmentManager.executePendingTransactions()
        open(activity, "URL" to "https://example.com/a1")
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(waitFor { page.article?.id == "a1" })
        activity.navController.popBackStack()
        assertTrue(waitFor { page.view != null && loadedUrl(page) == "https://example.com/a1" })
        ComposeScreens.finish(controller)
    }
}
