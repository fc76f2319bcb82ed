/*
 * Launches the mail interstitial screen through Robolectric and checks its two text actions and
 * its touch handling. Clicking either action starts a view intent, which the shadow activity
 * records, and the screen finishes itself. A touch closes the screen only on release, not on
 * press.
 */
package com.yahoo.homerun

import android.app.Application
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import com.yahoo.mobile.client.android.homerun.activity.MailInterstitialActivity
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomerunScreensTest {

    @Test
    fun mailInterstitialOpensTheMailAppsStorePageOrTheMobileSiteAndCloses() {
        val activity = Robolectric.buildActivity(MailInterstitialActivity::class.java).setup().get()
        val install = activity.findViewById<TextView>(R.id.installAppTextView)
        val mobile = activity.findViewById<TextView>(R.id.mailMobileTextView)
        assertEquals("Install the Mail app", install.text.toString())
        assertEquals("Go to the mobile site", mobile.text.toString())

        // The install action opens the store page for the mail app's package and finishes the
        // activity in the same click.
        install.performClick()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.yahoo.mobile.client.android.mail", store.dataString)
        assertTrue(activity.isFinishing)

        // The activity is already finishing here, yet this second click still records a started
        // intent, this time for the mobile site.
        mobile.performClick()
        assertEquals("https://mail.portal.example/", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun mailInterstitialClosesOnlyWhenATouchEnds() {
        val activity = Robolectric.buildActivity(MailInterstitialActivity::class.java).setup().get()
        val now = SystemClock.uptimeMillis()
        // A press alone must not finish the screen.
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        assertFalse(activity.isFinishing)
        // The release returns true, meaning the event was consumed, and it finishes the activity.
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5f, 5f, 0)))
        assertTrue(activity.isFinishing)
    }
}
