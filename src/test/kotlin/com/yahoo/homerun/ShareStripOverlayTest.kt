/*
 * Exercises the share strip overlay against a fake package manager that answers plain-text send
 * queries with share activities, one of them listed twice. The activity is built with extras that
 * describe a story. The tests read its list rows through the adapter, click them, and inspect
 * either the intent it starts or the result it sets. Two modes are covered: the story mode, with
 * preferred apps, an optional remove row and a row for other apps; and the other-apps mode, which
 * lists the remaining apps by label.
 */
package com.yahoo.homerun

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.widget.ListView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.homerun.activity.ShareStripOverlayActivity
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShareStripOverlayTest {
    /**
     * This is a getter, so each use asks the provider for the running test's application instead
     * of keeping one from construction.
     */
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun installShareApps() {
        // Every resolve info below is registered against this plain-text send intent, so the
        // activity sees them when it queries for sharing targets.
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
        // The last two pairs are identical, which lets the tests check that one app is never shown
        // twice.
        for ((pkg, label) in listOf("com.notes" to "Notes", "com.tw" to "Twitter", "com.fb" to "Facebook",
                "com.gm" to "Gmail", "com.chat" to "Chat", "com.chat" to "Chat")) {
            val info = ResolveInfo()
            info.nonLocalizedLabel = label
            info.activityInfo = ActivityInfo().apply {
                packageName = pkg
                // The activity name is the package plus .Share; the click test expects it back as
                // the component of the started intent.
                name = "$pkg.Share"
                applicationInfo = ApplicationInfo().apply { packageName = pkg }
            }
            shadowOf(app.packageManager).addResolveInfoForIntent(send, info)
        }
    }

    private fun launch(vararg extras: Pair<String, Any>): Activity {
        val intent = Intent(app, ShareStripOverlayActivity::class.java)
        // Only string, boolean and int values are copied into the intent. Any other type falls
        // through the when and is dropped.
        for ((k, v) in extras) when (v) {
            is String -> intent.putExtra(k, v)
            is Boolean -> intent.putExtra(k, v)
            is Int -> intent.putExtra(k, v)
        }
        return Robolectric.buildActivity(ShareStripOverlayActivity::class.java, intent).setup().get()
    }

    private fun rows(activity: Activity): List<String> {
        val list = activity.findViewById<ListView>(R.id.app_list_view)
        // Each row is inflated fresh from the adapter with no recycled view, and its title text is
        // read, giving the labels in list order.
        return (0 until list.adapter.count).map {
            list.adapter.getView(it, null, list).findViewById<TextView>(R.id.appTitleView).text.toString()
        }
    }

    @Test
    fun shareStripListsThePreferredAppsForTheGivenStoryAndSharesItsLink() {
        val activity = launch("CONTENT_ITEM_TITLE" to "Storm hits coast",
                "CONTENT_ITEM_URL" to "https://news.example/storm", "CONTENT_ITEM_UUID" to "u-7",
                "CONTENT_POSITION" to 4)
        // The header shows the story title wrapped in quotes.
        assertEquals("\"Storm hits coast\"", activity.findViewById<TextView>(R.id.app_list_view_header).text.toString())
        // Twitter, then Facebook, then Gmail as the mail app, as no mail app of the maker is installed.
        assertEquals(listOf("Share on Twitter", "Share on Facebook", "Share on Gmail", "Remove this story",
                "Share with other apps"), rows(activity))

        val list = activity.findViewById<ListView>(R.id.app_list_view)
        // Row 0 is the first preferred app. Clicking it sends the story's title and link to that
        // exact component and finishes the overlay.
        list.adapter.getView(0, null, list).performClick()
        val sent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals(ComponentName("com.tw", "com.tw.Share"), sent.component)
        assertEquals("Storm hits coast", sent.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("https://news.example/storm", sent.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(activity.isFinishing)

        // Row 4, the last row, relaunches this same activity in other-apps mode and passes the
        // story's link on.
        list.adapter.getView(4, null, list).performClick()
        val more = shadowOf(activity).nextStartedActivity
        assertEquals(ShareStripOverlayActivity::class.java.name, more.component!!.className)
        assertTrue(more.getBooleanExtra("SHARE_TO_OTHER_APPS ", false))
        assertEquals("https://news.example/storm", more.getStringExtra("CONTENT_ITEM_URL"))

        // Row 3 is the remove row. It sets an OK result that carries the story's id and its list
        // position, 4, back to the caller.
        list.adapter.getView(3, null, list).performClick()
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("u-7", result.resultIntent.getStringExtra("CONTENT_ITEM_UUID"))
        assertEquals(4, result.resultIntent.getIntExtra("CONTENT_POSITION", -1))
    }

    @Test
    fun otherAppsListSkipsThePreferredOnesAndDuplicatesInNameOrderAndHasNoRemoveRow() {
        val activity = launch("SHARE_TO_OTHER_APPS " to true, "SHOW_REMOVE" to true)
        assertEquals("Share Using:", activity.findViewById<TextView>(R.id.app_list_view_header).text.toString())
        // Of the five distinct packages, the three preferred ones are left out and the duplicate
        // chat entry appears once. That leaves two rows sorted by label, and no remove row even
        // though one was asked for.
        assertEquals(listOf("Chat", "Notes"), rows(activity))
    }

    @Test
    fun storyThatCannotBeRemovedHasNoRemoveRow() {
        // With removal turned off, only the remove row is dropped, so the other-apps row moves up
        // to index 3.
        val activity = launch("CONTENT_ITEM_TITLE" to "A", "SHOW_REMOVE" to false)
        assertEquals(listOf("Share on Twitter", "Share on Facebook", "Share on Gmail", "Share with other apps"),
                rows(activity))
    }
}
