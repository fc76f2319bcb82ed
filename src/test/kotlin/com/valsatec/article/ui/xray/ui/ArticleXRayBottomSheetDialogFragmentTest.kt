/*
 * Shows the X-Ray bottom sheet fragment over a Robolectric AppCompat activity and drives it as its
 * web page would: loading the embed URL, reporting entity changes through the JavaScript bridge,
 * matching a related story, and tapping links through the web view client. A fake
 * ArticleHostListener, set on ArticleListenerHolder, records each call in calls, and
 * hostOpensLinks decides whether the host takes a link. Parts of this work finish only after more
 * than one idle of the main looper, so the tests poll with idleUntil before checking what was
 * recorded or started. The first test ends by recreating the activity, to check that the shown
 * entity survives.
 */
package com.valsatec.article.ui.xray.ui

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.webkit.WebResourceRequest
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.valsatec.article.ui.ArticleListenerHolder
import com.valsatec.article.ui.enums.ArticleType
import com.valsatec.article.ui.interfaces.ArticleHostListener
import com.valsatec.article.ui.viewmodel.ArticleRequestParams
import com.valsatec.article.ui.viewmodel.ArticleState
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

// The X-Ray panel's sheet over an article's activity, with the host app's listener from the holder.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ArticleXRayBottomSheetDialogFragmentTest {
    /**
     * Synchronized, as the listener's calls may come from work that idleUntil waits on while the
     * test reads the list.
     */
    private val calls = Collections.synchronizedList(mutableListOf<String>())
    /**
     * Returned by both fetchContent and loadFallback; while false, neither takes the link and the
     * sheet opens it on the device.
     */
    private var hostOpensLinks = false
    private var controller: ActivityController<AppCompatActivity>? = null

    private val host = object : ArticleHostListener {
        // Not expected to be reached by the sheet; a call would fail the test.
        override suspend fun getArticleByUUID(uuid: String, bundle: Bundle?): ArticleState = throw UnsupportedOperationException()
        override suspend fun getSlideItems(uuid: String, offset: Int, limit: Int) = null

        override fun onEntitySelected(index: Int, uuids: List<String>, context: Context, trackingParams: Map<String, String>) {
            calls += "selected $index $uuids ${trackingParams["p_sec"]}"
        }

        override fun fetchContent(request: String, params: ArticleRequestParams, context: Context, trackingParams: Map<String, String>): Boolean {
            calls += "fetch $request ${params.uuid} ${params.type}"
            return hostOpensLinks
        }

        override fun loadFallback(params: ArticleRequestParams, context: Context, trackingParams: Map<String, String>): Boolean {
            calls += "fallback ${params.uuid}"
            return hostOpensLinks
        }
    }

    @After
    fun tearDown() {
        // The holder is static, so the listener would otherwise reach the next test, which must
        // run without one.
        ArticleListenerHolder.listener = null
        controller?.pause()?.stop()?.destroy()
    }

    /**
     * Idles the main looper and rechecks the condition every 10 ms, with real sleeps so that work
     * off that looper can progress, and fails after 15 seconds.
     */
    private fun idleUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    private fun show(): ArticleXRayBottomSheetDialog {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        this.controller = controller
        // Set before setup so the activity is created with a Material Components theme, which the
        // bottom sheet's Material views need.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val activity = controller.setup().get()
        // Embed URL, the initially active entity e1, tracking params, the article uuid a-1 and its
        // type, and the entity id to name map that the title is taken from.
        val data = ArticleXRayBottomSheetDialogFragment.ParcelData(
            "https://xray.example.com/embed?uuid=a-1", "e1", mapOf("p_sec" to "news", "cpos" to "3"),
            "a-1", ArticleType.VIDEO, mapOf("e1" to "Lakers", "e2" to "Celtics")
        )
        ArticleXRayBottomSheetDialogFragment().apply { arguments = bundleOf("PARCEL_DATA" to data) }
            .show(activity.supportFragmentManager, TAG)
        // Lets the show transaction commit so the dialog exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        return dialog()
    }

    /**
     * Looks the fragment up through the current controller, so after recreate it returns the new
     * instance's dialog.
     */
    private fun dialog() = (controller!!.get().supportFragmentManager.findFragmentByTag(TAG) as ArticleXRayBottomSheetDialogFragment)
        .requireDialog() as ArticleXRayBottomSheetDialog

    // A tap on a link of the page, as the web view hands it to its client.
    private fun tap(dialog: ArticleXRayBottomSheetDialog, link: String) {
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(link)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // true means the sheet handles the link itself instead of letting the web view navigate.
        assertTrue(dialog.binding.webView.webViewClient.shouldOverrideUrlLoading(dialog.binding.webView, request))
    }

    @Test
    fun showsTheEntityPageFollowsItsActiveEntityAndHandsTapsToTheHostApp() {
        ArticleListenerHolder.listener = host
        val dialog = show()
        assertTrue(dialog.isShowing)
        assertEquals("https://xray.example.com/embed?uuid=a-1", shadowOf(dialog.binding.webView).lastLoadedUrl)
        assertEquals("Lakers", dialog.binding.titleView.text.toString())

        // The page reports its active entity through the bridge; "null" is no entity.
        val bridge = shadowOf(dialog.binding.webView).getJavascriptInterface(ArticleXRayBottomSheetDialog.BRIDGE)
            as ArticleXRayBottomSheetDialogJS.EntityIdBridge
        bridge.onEntityIdChanged("e2")
        // The title ends on Celtics, so this report leaves the previous entity in place.
        bridge.onEntityIdChanged("null")
        idleUntil("the new entity's name") { dialog.binding.titleView.text.toString() == "Celtics" }

        // A related story goes to the host app by its index.
        dialog.onEntityMatched(1, listOf("u1", "u2"))
        // The index and uuids pass through unchanged, along with the sheet's tracking params.
        assertEquals("selected 1 [u1, u2] news", calls.removeAt(0))

        // Another link: the host app's fetch first, then its fallback, and the device when neither opens it.
        tap(dialog, "https://news.example.com/story.html")
        idleUntil("the link to be opened") { shadowOf(controller!!.get()).peekNextStartedActivity() != null }
        // Both host hooks get the link with the article's uuid and type before the device is asked
        // to open it.
        assertEquals(listOf("fetch https://news.example.com/story.html a-1 VIDEO", "fallback a-1"), calls)
        val opened = shadowOf(controller!!.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://news.example.com/story.html", opened.dataString)

        hostOpensLinks = true
        calls.clear()
        tap(dialog, "https://news.example.com/other.html")
        idleUntil("the host app's fetch") { calls.isNotEmpty() }
        assertEquals(listOf("fetch https://news.example.com/other.html a-1 VIDEO"), calls)
        // Once fetchContent returns true, loadFallback is skipped and no activity starts.
        assertNull(shadowOf(controller!!.get()).nextStartedActivity)

        // Recreated, the sheet keeps the entity that the page showed last.
        controller = controller!!.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Celtics", dialog().binding.titleView.text.toString())
    }

    @Test
    fun withoutTheHostAppsListenerALinkOpensOnTheDevice() {
        val dialog = show()
        tap(dialog, "https://news.example.com/story.html")
        idleUntil("the link to be opened") { shadowOf(controller!!.get()).peekNextStartedActivity() != null }
        assertEquals("https://news.example.com/story.html", shadowOf(controller!!.get()).nextStartedActivity.dataString)
        // With no listener in the holder, the link goes straight to a started activity for its
        // URL, and nothing is recorded.
        assertTrue(calls.isEmpty())
    }

    private companion object {
        /**
         * Must match the tag given to show, as dialog() finds the fragment by it.
         */
        const val TAG = "ArticleXRayBottomSheetDialogFragment"
    }
}
