/*
 * Checks NotificationsActivity's list for a signed-in user, whose history the test writes into
 * notifications/N.json in the local servers' data directory. It also checks that a signed-out user
 * gets no rows. signIn makes the account manager and the stored current guid describe a signed-in
 * user. rows lays out the window until the list shows the expected count, and the assertions read
 * each row's views by id.
 */
package com.yahoo.doubleplay.notifications.presentation.view.activity

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Application
import android.content.Context
import android.os.Looper
import android.text.Spanned
import android.text.style.TypefaceSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.doubleplay.common.ui.InitialsDrawable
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

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class NotificationsActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Its name matches the guid "N" that the first test signs in with. It is deleted after each
     * test.
     */
    private val history = File(LocalServers.dataDir, "notifications/N.json")

    @Before
    fun startServers() {
        LocalServers.start()
    }

    @After
    fun removeHistory() {
        history.delete()
    }

    /**
     * Adds an account of the app's account type, with the guid and custody flag in its user data,
     * then records the guid as current in the appauth_store preferences. commit writes
     * synchronously, so the activity launched next can read it.
     */
    private fun signIn(guid: String) {
        val manager = AccountManager.get(app)
        val account = Account("user-$guid", app.getString(R.string.ynews_appauth_account_type))
        manager.addAccountExplicitly(account, null, null)
        manager.setUserData(account, "guid", guid)
        manager.setUserData(account, "appauth_custody", "1")
        app.getSharedPreferences("com.yahoo.ynews.nativeauth.appauth_store", Context.MODE_PRIVATE).edit().putString("current_guid", guid).commit()
    }

    /**
     * Polls for up to 15 seconds, laying the whole window out at 480 by 1600 so that six rows fit.
     * Once exactly count children show, it returns them in order. On timeout the message gives
     * both the child count and the adapter's item count.
     */
    private fun rows(list: RecyclerView, count: Int): List<View> {
        val deadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            list.rootView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
            list.rootView.layout(0, 0, 480, 1600)
            if (list.childCount == count) return (0 until count).map { list.getChildAt(it) }
            Thread.sleep(20)
        }
        throw AssertionError("the list did not show $count rows: ${list.childCount} of ${list.adapter?.itemCount}")
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Builds one activity entry. The author's guid is the name with a "g-" prefix.
     */
    private fun action(name: String, action: String) = """{"action": "$action", "author": {"guid": "g-$name", "display_name": "$name"}}"""

    @Test
    fun theSignedInUsersNotificationsAreListedTodayFirstWithTheirStatements() {
        signIn("N")
        // Times are in seconds. old is three days (3 × 86,400 s) before now, which puts those
        // notifications under Older.
        val now = System.currentTimeMillis() / 1000
        val old = now - 3 * 86_400
        // The notifications subdirectory may not exist yet, so it is created before writing.
        history.parentFile!!.mkdirs()
        history.writeText("""[
            {"type": "REPLY", "lastUpdate": $old, "comment": {"messageId": "m1"},
             "activities": [${action("Ann Lee", "like")}]},
            {"type": "SURVEY", "lastUpdate": $now},
            {"type": "BREAKINGNEWS", "lastUpdate": $now, "categoryLabel": "World",
             "notificationTitle": "Storm nears the coast", "notificationSummary": "Weather: winds rise"},
            {"type": "COMMENT", "lastUpdate": $old, "comment": {"messageId": "m2"},
             "activities": [${action("Bo Diaz", "REACTED_TO")}, ${action("Cy Fox", "LIKE")}, ${action("Di Gil", "LIKE")}]},
            {"type": "POST", "lastUpdate": $old, "activities": [${action("Ed Hu", "LIKE")}, ${action("Flo Im", "")}]}
        ]""")
        val activity = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.user_profile_notifications_recycler_view)

        // The survey, which the list has no row for, is left out; each day's section has its label.
        val rows = rows(list, 6)
        assertEquals("Today", rows[0].text(R.id.notifications_label))
        assertEquals("World", rows[1].text(R.id.category_label))
        assertEquals("Storm nears the coast", rows[1].text(R.id.notification_title))
        // The summary is styled text. Its only TypefaceSpan covers the text up to and including
        // the colon.
        val summary = rows[1].findViewById<TextView>(R.id.notification_summary).text as Spanned
        val bold = summary.getSpans(0, summary.length, TypefaceSpan::class.java).single()
        assertEquals("Weather:", summary.substring(summary.getSpanStart(bold), summary.getSpanEnd(bold)))
        assertEquals("Older", rows[2].text(R.id.notifications_label))
        // The lower-case "like" action still reads "upvoted".
        assertEquals("Ann Lee upvoted your reply on an article", rows[3].text(R.id.notification_text))
        assertEquals("User Activity", rows[3].text(R.id.notification_type))
        val avatar = rows[3].findViewById<ImageView>(R.id.user_avatar_orb_image).drawable as InitialsDrawable
        // The initials are the first letters of the first and last names: "Ann Lee" gives "AL".
        assertEquals("AL", avatar.initials)
        // With three authors, the first is named and the rest are counted: "Bo Diaz and 2 others".
        assertEquals("Bo Diaz and 2 others replied to your comment on an article", rows[4].text(R.id.notification_text))
        // The first author's action names the statement.
        assertEquals("Ed Hu and Flo Im liked your post on an article", rows[5].text(R.id.notification_text))
        activity.finish()
    }

    @Test
    fun signedOutTheListStaysEmpty() {
        val activity = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.user_profile_notifications_recycler_view)
        shadowOf(Looper.getMainLooper()).idle()
        // No account is signed in, so nothing is loaded, and the adapter has no items even after
        // the looper has run.
        assertEquals(0, list.adapter!!.itemCount)
        activity.finish()
    }
}
