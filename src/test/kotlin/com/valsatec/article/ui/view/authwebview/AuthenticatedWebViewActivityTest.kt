/*
 * Drives AuthenticatedWebViewActivity under Robolectric with one launch intent that carries a URL,
 * a page title, article identifiers and tracking params. Each test builds the activity with
 * setup(), which runs it through create, start and resume. Most tests then idle the main looper so
 * that work posted to the main thread runs before the checks. The tests cover four things: the
 * toolbar's title and close item, the back key with an empty history, the back key with a
 * two-entry history, and the web view container sitting right under the toolbar.
 */
package com.valsatec.article.ui.view.authwebview

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ApplicationProvider
import com.valsatec.article.ui.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The article SDK's signed-in web page screen, started as the article views start it.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class AuthenticatedWebViewActivityTest {
    /**
     * The intent is an instance field, and JUnit 4 builds a new test-class instance for each test.
     * So the page_title change made in the third test does not reach the other tests.
     */
    private val intent = Intent(ApplicationProvider.getApplicationContext(), AuthenticatedWebViewActivity::class.java)
        .putExtra("url", "https://www.example.com/account")
        .putExtra("page_title", "Account")
        .putExtra("article_uuid", "uuid-1")
        .putExtra("request_id", "rid-1")
        .putExtra("content_type", "story")
        .putExtra("article_content_type", "story")
        .putExtra("tracking_params", hashMapOf("p_sec" to "news"))

    @Test
    fun opensUnderItsToolbarAndClosesFromItsMenu() {
        val activity = Robolectric.buildActivity(AuthenticatedWebViewActivity::class.java, intent).setup().get()
        // The layout's toolbar is the action bar, with its title hidden for the page's own.
        assertEquals(0, activity.supportActionBar!!.displayOptions and ActionBar.DISPLAY_SHOW_TITLE)
        // Even with page_title set to Account, the title view is still empty straight after setup.
        assertEquals("", activity.findViewById<TextView>(R.id.title).text.toString())
        // Idling runs the work posted to the main thread before the toolbar's menu is read.
        shadowOf(Looper.getMainLooper()).idle()
        val close = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.auth_web_view_action_close)
        assertEquals("Close", close.title)
        assertFalse(activity.isFinishing)
        // Selecting the close item finishes the activity.
        activity.onOptionsItemSelected(close)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backWithNoPageToGoBackToLeavesTheScreen() {
        val activity = Robolectric.buildActivity(AuthenticatedWebViewActivity::class.java, intent).setup().get()
        // A full back press is sent as a down event and then an up event. The fresh page has no
        // earlier history entry, so the activity finishes instead of navigating.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun loadsThePageUnderItsToolbarWithThePageTitleAndGoesBackInItsHistory() {
        // Changing the field before buildActivity is enough, because the activity reads the intent
        // at launch.
        intent.putExtra("page_title", " ")
        val activity = Robolectric.buildActivity(AuthenticatedWebViewActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val container = activity.findViewById<FrameLayout>(R.id.web_view_container)
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        // A positive bottom shows the toolbar has been laid out, so the equality below checks real
        // placement rather than two zeros.
        assertTrue(toolbar.bottom > 0)
        assertEquals(toolbar.bottom, container.top)
        // The AuthWebView is expected as the container's first child.
        val webView = container.getChildAt(0) as AuthWebView
        val page = shadowOf(webView)
        assertEquals("https://www.example.com/account", page.lastLoadedUrl)
        // A followed link, reported as the web view reports a finished page.
        page.pushEntryToHistory("https://www.example.com/account")
        page.pushEntryToHistory("https://www.example.com/account/profile")
        page.webViewClient.onPageFinished(webView, webView.url)
        // With a blank page_title the bar shows the title that the page reports.
        assertEquals(webView.title, activity.findViewById<TextView>(R.id.title).text.toString())
        // With two history entries, back moves the web view to the earlier URL and the activity
        // stays open.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertEquals("https://www.example.com/account", webView.url)
        assertFalse(activity.isFinishing)
    }
}
