/*
 * Exercises the X-Ray bottom sheet and the view model that feeds the module, both inside a bare
 * AppCompatActivity built by one Robolectric controller. The first test shows the sheet through
 * its fragment with ParcelData arguments. It then calls the page's JavaScript bridge and the
 * WebViewClient callbacks directly through the WebView's shadow, idling the main looper after each
 * step that posts work. The second test points the view model at an address where no service
 * answers and polls the looper until its LiveData emits. finish() tears the activity down after
 * whichever test set it up.
 */
package com.yahoo.android.xray.ui.view

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import androidx.appcompat.app.AppCompatActivity
import com.yahoo.android.xray.XRayViewModel
import com.yahoo.android.xray.data.XRayEntityContent
import com.yahoo.android.xray.repo.XRayContentRepositoryImpl
import config.AppConfig
import config.XRayDependencies
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

// The X-Ray entity sheet as its fragment opens it: the page's bridge, load and link taps.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class XRayBottomSheetDialogTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own controller and activity.
     */
    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java)

    @After
    fun finish() {
        // Pauses, stops and destroys in that order, so the activity and any sheet on it are gone
        // before the next test.
        controller.pause().stop().destroy()
    }

    /**
     * A hand-made main-frame GET request with no headers; between calls only the url and the
     * gesture flag differ.
     */
    private fun tap(url: String, gesture: Boolean) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = gesture
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun showsTheEntityThatThePageReportsAndOpensAnUnhandledTappedLinkOutside() {
        // The theme is set on the activity before setup() creates it, so the activity and the
        // material sheet shown on it inflate with a MaterialComponents theme.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val activity = controller.setup().get()
        XRayBottomSheetDialogFragment().apply {
            arguments = Bundle().apply {
                // Under Robolectric the WebView records the URL instead of loading a page, so the
                // test calls the page's callbacks by hand below.
                putParcelable(XRayBottomSheetDialogFragment.PARCEL_DATA, XRayBottomSheetDialogFragment.ParcelData(
                    embedUrl = "http://127.0.0.1:1/embed", activeEntityId = "o1",
                    entityIdToNameMap = mapOf("p1" to "Ann Lee", "o1" to "Acme Works")))
            }
        }.show(activity.supportFragmentManager, "sheet")
        shadowOf(Looper.getMainLooper()).idle()
        // The fragment's dialog is cast to XRayBottomSheetDialog to reach its web view, views and
        // state.
        val dialog = (activity.supportFragmentManager.findFragmentByTag("sheet") as XRayBottomSheetDialogFragment).dialog as XRayBottomSheetDialog
        val web = shadowOf(dialog.webView)
        assertEquals("http://127.0.0.1:1/embed", web.lastLoadedUrl)
        // The title is the name that entityIdToNameMap gives for activeEntityId 'o1'.
        assertEquals("Acme Works", dialog.views.titleView.text.toString())

        // The page reports another entity through its bridge: the sheet names it.
        (web.getJavascriptInterface(XRayBottomSheetDialog.BRIDGE) as XRayBottomSheetDialogJS.EntityIdBridge).onEntityIdChanged("p1")
        // Lets any work that the bridge call posted to the main looper run before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("p1", dialog.activeEntityId)
        assertEquals("Ann Lee", dialog.views.titleView.text.toString())

        // The loaded page replaces the loading view.
        web.webViewClient.onPageFinished(dialog.webView, "http://127.0.0.1:1/embed")
        assertEquals(View.GONE, dialog.views.loadingView.visibility)
        assertEquals(View.VISIBLE, dialog.webView.visibility)

        // A navigation without a tap is dropped; a tapped link that is no related story and that
        // no host takes opens outside once the page's answers have timed out.
        val app = shadowOf(activity.application)
        // Both calls return true, so the WebView itself follows neither link.
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(dialog.webView, tap("https://example.com/a", false)))
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(dialog.webView, tap("https://example.com/b", true)))
        // Advances 1100 ms of looper time so the wait for the page's answers runs out and the
        // tapped link is handed on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        val opened = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.com/b", opened.dataString)
        // Nothing further was started: the tapped link opened once and the link made without a
        // gesture not at all.
        assertNull(app.nextStartedActivity)
        dialog.dismiss()
    }

    @Test
    fun theModuleGetsNoEntitiesWhenTheContentServiceCannotBeReached() {
        // The module's page is up in its activity (which finish() closes).
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        controller.setup()
        // Loopback port 1 serves as an address where no content service answers.
        val dependencies = XRayDependencies(appConfig = AppConfig("http://127.0.0.1:1/"))
        val entities = XRayViewModel(dependencies, XRayContentRepositoryImpl(dependencies.appConfig), true).getXRayEntities("u1")
        val seen = mutableListOf<List<XRayEntityContent>>()
        // observeForever needs no lifecycle owner, so every value the LiveData emits is recorded.
        entities.observeForever { seen.add(it) }
        val deadline = System.currentTimeMillis() + 10_000
        // Alternates idling the main looper, which delivers posted values, with real sleeps, so
        // work that finishes on another thread can reach the observer; gives up after 10 s of wall
        // time.
        while (seen.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Exactly one emission and it is an empty list: an unreachable service yields no entities
        // rather than no value.
        assertEquals(listOf(emptyList<XRayEntityContent>()), seen)
    }
}
