/*
 * Starts the web hub screen with a parcelable URL, a toolbar title and an origin as extras. It
 * checks that the page loads in a WebView the screen adds to webhub_content, that the splash
 * animation is not playing, and that back opens the start screen. The second test opens the screen
 * as if from a notification, with no URL. There the screen finishes during create and adds no
 * WebView, yet a second view appears in the content frame and is gone after three seconds of
 * looper time.
 */
package com.yahoo.doubleplay.hubs.presentation.view

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.yahoo.doubleplay.common.util.ParcelableHttpUrl
import com.yahoo.doubleplay.inject.DependencyInjector
import com.yahoo.mobile.client.android.yahoo.R
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class YNewsWebHubActivityTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun theHubPageOpensUnderItsTitleAndBackGoesOnToTheStartScreen() {
        val url = "https://news.portal.example/hubs/weather-watch/"
        // The URL travels wrapped in ParcelableHttpUrl, since the extra must be parcelable.
        val intent = Intent(context, YNewsWebHubActivity::class.java)
            .putExtra("ynews_web_httpurl", ParcelableHttpUrl(url.toHttpUrl()))
            .putExtra("ynews_web_activity_title", "Weather watch")
            .putExtra("origin", "stream")
        val controller = Robolectric.buildActivity(YNewsWebHubActivity::class.java, intent).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Weather watch", activity.findViewById<TextView>(R.id.toolbar_title).text.toString())
        // The WebView is created in code as the container's first child, not found by id.
        val webView = activity.findViewById<FrameLayout>(R.id.webhub_content).getChildAt(0) as WebView
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertFalse(DependencyInjector.getInstance().splashAnimationManager.isPlaying)

        // Opened alone (as from a notification), back closes the hub and opens the app's start screen.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(context.packageManager.getLaunchIntentForPackage(context.packageName)!!.component, next.component)
        controller.pause().stop().destroy()
    }

    @Test
    fun withoutAUrlTheHubClosesAndANotificationsOpenStillShowsConfetti() {
        // A remote message with a hub data entry is passed alongside the notification flag, under
        // the extra key as written.
        val message = RemoteMessage.Builder("hub@fcm.example").addData("hub", "weather-watch").build()
        val intent = Intent(context, YNewsWebHubActivity::class.java)
            .putExtra("com.yahoo.mobile.client.android.yahoo.PostDetails.FROM_NOTIFICATION", true)
            .putExtra("2003021694com.yahoo.mobile.client.android.yahoo.PostDetails.REMOTE_MESSAGE", message)
        // Only create() is run; the screen is already finishing at that point.
        val controller = Robolectric.buildActivity(YNewsWebHubActivity::class.java, intent).create()
        val activity = controller.get()
        assertTrue(activity.isFinishing)
        assertEquals(0, activity.findViewById<FrameLayout>(R.id.webhub_content).childCount)

        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // Two children: the layout plus a view added for the notification open. Advancing the main
        // looper clock by three seconds removes that view, leaving one.
        assertEquals(2, content.childCount)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(1, content.childCount)
        controller.destroy()
    }
}
