/*
 * Checks the profile screen against local servers: each test starts LocalServers, writes JSON
 * fixtures under the conversation data directory, opens ProfileActivity with a post id and a user
 * id, then polls the main looper until the awaited views appear before asserting. waitFor is the
 * shared polling loop, and settle builds on it to give late results time to land. The @After
 * method deletes every fixture file, so one test's profiles, comments or signed-in user never
 * reach the next test.
 */
package landaZo.core.presentation.flow.profile

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import java.io.File
import landaZo.core.R
import org.junit.After
import android.text.Spanned
import android.text.style.ClickableSpan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.LocalServers

// The conversation SDK's profile screen for a user whom the profile service knows.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ProfileActivityTest {
    /**
     * A getter, so it is recomputed from LocalServers.dataDir on every read; every fixture the
     * tests write and the cleanup deletes lives under this directory.
     */
    private val data get() = File(LocalServers.dataDir, "conversation")

    @After
    fun dropTheServiceData() {
        // File.delete returns false for a missing file, and the tests write different subsets
        // (only one writes user.json), so absent files are simply skipped.
        File(data, "profiles.json").delete()
        File(data, "conversations.json").delete()
        File(data, "user.json").delete()
    }

    /**
     * Polls for at most 10 seconds and returns quietly on timeout, so the assertion after the call
     * is what fails; a condition already true returns at once without idling.
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            // Each pass runs whatever the main looper has queued, which is where results from the
            // servers reach the screen.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun open(userId: String): ProfileActivity {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val intent = Intent(context, ProfileActivity::class.java).putExtra("post_id", "post-1").putExtra("user_id", userId)
        // setup() drives the activity through create, start and resume, so the views exist on
        // return while their data is still on the way.
        return Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().get()
    }

    /** Runs the main looper for half a second, so that what is still to come arrives. */
    private fun settle() {
        val end = System.currentTimeMillis() + 500
        // The condition stays false until 500 ms have passed, so the loop idles the looper about
        // 25 times, letting late results land.
        waitFor { System.currentTimeMillis() > end }
    }

    @Test
    fun showsTheUsersProfileAndCommentsAndFollowsThem() {
        LocalServers.start()
        data.mkdirs()
        // Score 1200 and 1500 likes received feed the badge and likes-count assertions below.
        File(data, "profiles.json").writeText(
            """{"u1": {"display_name": "Ann Lee", "image_id": "img-1", "score": 1200, "is_online": true,
                       "private_profile": false, "registered": true, "number_of_likes_received": 1500}}"""
        )
        // u1 wrote c1 in post-1 and the nested reply r2 two levels down; u2 wrote r1 and c2, so
        // u1's two comments are found at any depth, while u2's are left out.
        File(data, "conversations.json").writeText(
            """{"post-1": [{"id": "c1", "user_id": "u1", "text": "First take",
                            "replies": [{"id": "r1", "user_id": "u2", "text": "No",
                                         "replies": [{"id": "r2", "user_id": "u1", "text": "Yes"}]}]}],
                "post-2": [{"id": "c2", "user_id": "u2", "text": "Other"}]}"""
        )
        val activity = open("u1")
        val list = activity.findViewById<RecyclerView>(R.id.landazo_core_recycler_posts)
        val follow = activity.findViewById<TextView>(R.id.action_button)
        // Two rows means both u1 comments were found; the follow button is waited on separately
        // because it can become visible at a different moment.
        waitFor { (list.adapter?.itemCount ?: 0) == 2 && follow.visibility == View.VISIBLE }

        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        assertEquals("Ann Lee", text(R.id.landazo_core_profile_name))
        assertEquals("Contributor", text(R.id.landazo_core_profile_badge))
        // The posts count is the number of u1's comments, 2, not the number of posts.
        assertEquals("2", text(R.id.landazo_core_profile_posts_count))
        // 1500 likes are shortened to "1.5K".
        assertEquals("1.5K", text(R.id.landazo_core_profile_likes_count))
        assertEquals("Follow", follow.text.toString())
        // An explicit measure and layout bind view holders to the rows;
        // findViewHolderForAdapterPosition returns null for a row that has no bound holder, and
        // the !! below would throw.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        // Each row is a ViewGroup whose first child shows the comment text and whose second shows
        // the post id.
        val rows = (0..1).map { (list.findViewHolderForAdapterPosition(it)!!.itemView as android.view.ViewGroup) }
        assertEquals(listOf("First take", "Yes"), rows.map { (it.getChildAt(0) as TextView).text.toString() })
        assertEquals("post-1", (rows[0].getChildAt(1) as TextView).text.toString())

        // Following goes to the service, and the profile shown is the service's again.
        follow.performClick()
        // The label changes only after the round trip, so the test waits rather than reading it
        // right after the click.
        waitFor { follow.text.toString() == "Following" }
        assertEquals("Following", follow.text.toString())
    }

    // Comments come eight at a time: a scroll to the end of the list asks for the next page, and
    // none is asked for after the last.
    @Test
    fun pagesTheCommentsAsTheListScrolls() {
        LocalServers.start()
        data.mkdirs()
        File(data, "profiles.json").writeText("""{"u3": {"display_name": "Cy", "image_id": "img-3", "score": 10, "registered": true}}""")
        // joinToString separates the ten objects with ", ", which makes them a valid JSON array of
        // comments c1 to c10.
        File(data, "conversations.json").writeText(
            """{"post-1": [${(1..10).joinToString { """{"id": "c$it", "user_id": "u3", "text": "Note $it"}""" }}]}"""
        )
        val activity = open("u3")
        val list = activity.findViewById<RecyclerView>(R.id.landazo_core_recycler_posts)
        // Ten comments with a page size of eight: the first page holds 8.
        waitFor { (list.adapter?.itemCount ?: 0) == 8 }
        assertEquals(8, list.adapter!!.itemCount)
        list.measure(0, 0)
        // A 400-pixel height leaves rows off screen, so the scroll below has somewhere to go and
        // reaches the end of the list.
        list.layout(0, 0, 1000, 400)
        list.scrollBy(0, 10_000)
        // The second page brings the remaining two, 8 + 2 = 10.
        waitFor { list.adapter!!.itemCount == 10 }
        list.scrollBy(0, 10_000)
        // Nothing more comes: the list stays at ten.
        settle()
        assertEquals(10, list.adapter!!.itemCount)
        // Laying out again after the adapter grew gives position 9 a holder; without it the !! on
        // the next line would throw.
        list.layout(0, 0, 1000, 400)
        val last = list.findViewHolderForAdapterPosition(9)!!.itemView as android.view.ViewGroup
        assertEquals("Note 10", (last.getChildAt(0) as TextView).text.toString())
    }

    // A guest's private profile: its notice in place of the comments (also when the empty page
    // arrives last), no follow button and no badge under 500 points; a user whom the service does
    // not know shows the error notice and no header.
    @Test
    fun aPrivateGuestProfileShowsItsNoticeAndAnUnknownUserTheError() {
        LocalServers.start()
        data.mkdirs()
        // Score 499 sits one under the 500 points a badge needs, registered false makes Dee a
        // guest, and private_profile gives the notice.
        File(data, "profiles.json").writeText(
            """{"u4": {"display_name": "Dee", "image_id": "img-4", "score": 499, "registered": false, "private_profile": true}}"""
        )
        val activity = open("u4")
        val notice = activity.findViewById<TextView>(R.id.landazo_core_profile_message)
        waitFor { notice.text.toString() == "Dee keeps this profile private" }
        // The comments page may arrive after the notice; settling first checks that the notice
        // still stands once that empty page lands.
        settle()
        assertEquals("Dee keeps this profile private", notice.text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.landazo_core_recycler_posts).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.action_button).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.landazo_core_profile_badge).visibility)

        // "nobody" is absent from profiles.json; the screen shows the connection error for it.
        val unknown = open("nobody")
        val error = unknown.findViewById<TextView>(R.id.landazo_core_profile_message)
        waitFor { error.text.isNotEmpty() }
        assertEquals("No connection. Check your network and try again.", error.text.toString())
        // The header is INVISIBLE, not GONE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, unknown.findViewById<View>(R.id.profile_header).visibility)
    }

    // The viewer's own profile: no follow button but the end-session link, whose tap signs the
    // viewer out and closes the screen.
    @Test
    fun theViewersOwnProfileEndsTheSessionFromItsLink() {
        LocalServers.start()
        data.mkdirs()
        File(data, "profiles.json").writeText("""{"u5": {"display_name": "Eve", "image_id": "img-5", "score": 0, "registered": true}}""")
        // user.json makes u5 the signed-in viewer, the same id as the profile opened, which is
        // what makes this the viewer's own profile.
        File(data, "user.json").writeText("""{"id": "u5", "display_name": "Eve", "registered": true}""")
        val activity = open("u5")
        // On one's own profile this text view carries the end-session link, not a following count.
        val link = activity.findViewById<TextView>(R.id.landazo_core_following_text)
        waitFor { link.visibility == View.VISIBLE }
        settle()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.action_button).visibility)
        assertEquals("End session", link.text.toString())
        (link.text as Spanned).getSpans(0, link.text.length, ClickableSpan::class.java).single().onClick(link)
        // Signing out runs asynchronously; the screen only marks itself finishing once that
        // completes.
        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }
}
