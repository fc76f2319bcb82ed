/*
 * Launches ElectionsHomePageActivity under Robolectric and checks the URL its WebView loads: the
 * landing URL extra when one is given, and a featured midterms page otherwise. The share button
 * must send that same URL through a chooser. The first test also seeds SharedStore with a followed
 * id and drives the page's JavaScript bridge, checking that it reads the followed set and changes
 * it on subscribe and unsubscribe clicks. After setup, each test idles the main looper so posted
 * work has run before the views are inspected.
 */
package com.yahoo.doubleplay.elections.presentation

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.doubleplay.elections.presentation.viewmodel.ElectionsViewModel
import com.yahoo.doubleplay.store.SharedStore
import com.yahoo.mobile.client.android.yahoo.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ElectionsHomePageActivityTest {

    @Test
    fun theLandingPageLoadsWithTheFollowedTopicsBridgeAndIsShared() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // Seeded before launch, so the bridge's first read sees one followed id.
        SharedStore(context).saveFollowedIds(setOf("midterms-ca"))
        val url = "https://www.portal.example/news/elections/ca?webview=1"
        val intent = Intent(context, ElectionsHomePageActivity::class.java)
            .putExtra(ElectionsHomePageActivity.EXTRA_LANDING_URL, url)
        val controller = Robolectric.buildActivity(ElectionsHomePageActivity::class.java, intent).setup()
        val activity = controller.get()
        // Runs the tasks queued on the main looper during activity setup before the WebView is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle()

        // The WebView is the first child of the webcontainer frame.
        val webView = activity.findViewById<FrameLayout>(R.id.webcontainer).getChildAt(0) as WebView
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        // The page's script reaches the followed topics through the bridge named "Android".
        val bridge = shadowOf(webView).getJavascriptInterface("Android") as ElectionsViewModel.ElectionsJsBridge
        // getExistingIds returns JSON whose "followedList" array is turned into a Kotlin list to
        // compare.
        assertEquals(listOf("midterms-ca"), JSONObject(bridge.getExistingIds()).getJSONArray("followedList").let { a -> (0 until a.length()).map { a.getString(it) } })
        // Subscribing adds midterms-ny and the next call unsubscribes midterms-ca, so the stored
        // set ends up holding only midterms-ny.
        bridge.onClick("""{"subscriptionTopic":"midterms-ny","subscribe":true}""")
        bridge.onClick("""{"subscriptionTopic":"midterms-ca","subscribe":false}""")
        assertEquals(setOf("midterms-ny"), SharedStore(context).loadFollowedIds())

        activity.findViewById<ImageView>(R.id.share_action).performClick()
        // nextStartedActivity takes the intent that the share tap started.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Share", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString())
        // The chooser wraps the real send intent in EXTRA_INTENT, and that intent carries the page
        // URL as EXTRA_TEXT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(url, send.getStringExtra(Intent.EXTRA_TEXT))

        // Takes the activity through the rest of its lifecycle.
        controller.pause().stop().destroy()
    }

    @Test
    fun withoutALandingUrlTheFeaturedPageLoadsAndIsShared() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val controller = Robolectric.buildActivity(ElectionsHomePageActivity::class.java,
            Intent(context, ElectionsHomePageActivity::class.java)).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        // The page expected when the intent carries no landing URL extra.
        val featured = "https://www.portal.example/news/midterms/featured?webview=1"
        val webView = activity.findViewById<FrameLayout>(R.id.webcontainer).getChildAt(0) as WebView
        assertEquals(featured, shadowOf(webView).lastLoadedUrl)
        activity.findViewById<ImageView>(R.id.share_action).performClick()
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(featured, send.getStringExtra(Intent.EXTRA_TEXT))
        controller.pause().stop().destroy()
    }
}
