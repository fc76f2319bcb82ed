/*
 * Tests the two debug screens. One lists cookie, push token, subscription and notification-log
 * rows, and can open the log or share the values. The other lists logged notifications read from
 * the debug database. setUp drops the static push instance before DependencyInjector.init builds
 * the graph on the test application. tearDown removes the cookie, closes the debug database and
 * drops the push instance again, so each test starts fresh. rows polls the main looper and lays
 * the list out by hand until its condition holds, because the row values fill in after the screen
 * first shows. value reads a row's second TextView.
 */
package com.yahoo.doubleplay.settings.presentation.view.activity

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.quatador.mobile.shadowfax.fcm.ShadowfaxFCM
import com.yahoo.data.bcookieprovider.BCookieProviderFactory
import com.yahoo.doubleplay.inject.DependencyInjector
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
import java.net.HttpCookie
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Locale

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class DebugScreensTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val site = URI("https://yahoo.com")
    /**
     * A version-0 cookie, which the Cookies row is expected to show as "B=b-cookie-1".
     */
    private val cookie = HttpCookie("B", "b-cookie-1").apply { domain = ".yahoo.com"; path = "/"; version = 0 }
    /**
     * A getter, so every use asks the factory for its current cookie store.
     */
    private val cookies get() = BCookieProviderFactory.getInstance(app).cookieData.cookieStore

    /** The push SDK's one instance holds the application that made it: each test gets its own. */
    private fun dropPushInstance() = ShadowfaxFCM::class.java.getDeclaredField("sInstance").run {
        // The field is static, so set gets a null receiver, and the null value clears it.
        isAccessible = true
        set(null, null)
    }

    @Before
    fun setUp() {
        dropPushInstance()
        DependencyInjector.init(app)
    }

    @After
    fun tearDown() {
        // The cookie store outlives the test, so the added cookie is removed.
        cookies.remove(site, cookie)
        DependencyInjector.getInstance().debugDatabase.close()
        dropPushInstance()
    }

    /** The rows of a debug list, title to value, once [done] holds for them. */
    private fun rows(list: RecyclerView, done: (Map<String, View>) -> Boolean): Map<String, View> {
        // After 10 s the loop returns whatever rows exist rather than throwing, so the assertions
        // that follow report what is missing.
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 480, 1600)
            // Only ViewGroup children count as rows, keyed by their first TextView. If two rows
            // share a title, the later one wins.
            val rows = (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<ViewGroup>()
                .associateBy { (it.getChildAt(0) as TextView).text.toString() }
            if (done(rows) || System.currentTimeMillis() > deadline) return rows
            // The pause gives background work time to post its results before the next idle.
            Thread.sleep(20)
        }
    }

    /**
     * If no row has the title, the cast of null fails here.
     */
    private fun value(row: View?) = ((row as ViewGroup).getChildAt(1) as TextView).text.toString()

    /**
     * first throws if no toolbar child has the content description "Share".
     */
    private fun shareButton(toolbar: Toolbar) = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }
        .first { it.contentDescription == "Share" }

    @Test
    fun debugScreenShowsTheCookiesAndPushTokenOpensTheLogAndSharesTheValues() {
        cookies.add(site, cookie)
        // The !! requires init to have built the push module; the token set here is what the Push
        // token row must show.
        DependencyInjector.getInstance().pushNotificationHandler.shadowfaxModule!!
            .mShadowfaxNotificationManager.setPushToken("fcm-token-7")
        val activity = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        assertEquals("Debug", toolbar.title)
        // Besides all four rows, the wait needs a non-empty Cookies value so the cookie assertion
        // does not race its load.
        val rows = rows(activity.findViewById(R.id.rv_debug)) { it.size == 4 && value(it["Cookies"]) != "" }
        assertEquals("B=b-cookie-1", value(rows["Cookies"]))
        assertEquals("fcm-token-7", value(rows["Push token"]))
        // No push service endpoint is set, so the subscriptions can't be listed.
        assertEquals("", value(rows["Subscribed to"]))
        assertEquals("Tap to view details", value(rows["Notifications log"]))

        rows.getValue("Notifications log").performClick()
        assertEquals(DebugDataActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        // Sharing opens a chooser that wraps a text/plain intent. Its text is a JSON array with
        // one single-key object per row, in screen order.
        shareButton(toolbar).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("text/plain", shared.type)
        assertEquals("""[{"Cookies":"B=b-cookie-1"},{"Push token":"fcm-token-7"},{"Subscribed to":""},""" +
            """{"Notifications log":"Tap to view details"}]""", shared.getStringExtra(Intent.EXTRA_TEXT))
        activity.finish()
    }

    @Test
    fun debugDataScreenSaysTheLogIsEmptyThenListsTheLoggedNotifications() {
        // First launch on an empty table: the list shows a single "Error" row instead of
        // notifications.
        val empty = Robolectric.buildActivity(DebugDataActivity::class.java).setup()
        assertEquals("Debug data", empty.get().findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals("Notifications received", empty.get().findViewById<TextView>(R.id.tv_debug_data_title).text.toString())
        val error = rows(empty.get().findViewById(R.id.rv_debug_data)) { "Error" in it }
        assertEquals("Notification table is empty", value(error["Error"]))
        // The empty screen is taken down before the insert, so the second launch reads the new row
        // from the start.
        empty.pause().stop().destroy()

        // Fixed epoch milliseconds. The expected title is formatted with the same pattern and
        // default locale and zone, so the test holds in any time zone.
        val time = 1_700_000_000_000L
        // Inserts straight through the database's open helper, bypassing the screen.
        DependencyInjector.getInstance().debugDatabase.openHelper.writableDatabase.execSQL(
            "INSERT INTO NotificationLogs (timestamp, message, status) VALUES (?, ?, ?)", arrayOf(time, "Storm warning", 1))
        val logged = Robolectric.buildActivity(DebugDataActivity::class.java).setup()
        val title = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(time)
        val rows = rows(logged.get().findViewById(R.id.rv_debug_data)) { title in it }
        // Exactly one row, keyed by the formatted time and showing the message.
        assertEquals(listOf(title), rows.keys.toList())
        assertEquals("Storm warning", value(rows[title]))
        logged.pause().stop().destroy()
    }
}
