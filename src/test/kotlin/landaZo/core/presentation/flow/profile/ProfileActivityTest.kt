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
import org.junit.Assert.assertEquals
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
    private val data get() = File(LocalServers.dataDir, "conversation")

    @After
    fun dropTheServiceData() {
        File(data, "profiles.json").delete()
        File(data, "conversations.json").delete()
    }

    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun showsTheUsersProfileAndCommentsAndFollowsThem() {
        LocalServers.start()
        data.mkdirs()
        File(data, "profiles.json").writeText(
            """{"u1": {"display_name": "Ann Lee", "image_id": "img-1", "score": 1200, "is_online": true,
                       "private_profile": false, "registered": true, "number_of_likes_received": 1500}}"""
        )
        File(data, "conversations.json").writeText(
            """{"post-1": [{"id": "c1", "user_id": "u1", "text": "First take",
                            "replies": [{"id": "r1", "user_id": "u2", "text": "No",
                                         "replies": [{"id": "r2", "user_id": "u1", "text": "Yes"}]}]}],
                "post-2": [{"id": "c2", "user_id": "u2", "text": "Other"}]}"""
        )
        val context = ApplicationProvider.getApplicationContext<Application>()
        val intent = Intent(context, ProfileActivity::class.java).putExtra("post_id", "post-1").putExtra("user_id", "u1")
        val activity = Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.landazo_core_recycler_posts)
        val follow = activity.findViewById<TextView>(R.id.action_button)
        waitFor { (list.adapter?.itemCount ?: 0) == 2 && follow.visibility == View.VISIBLE }

        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        assertEquals("Ann Lee", text(R.id.landazo_core_profile_name))
        assertEquals("Contributor", text(R.id.landazo_core_profile_badge))
        assertEquals("2", text(R.id.landazo_core_profile_posts_count))
        assertEquals("1.5K", text(R.id.landazo_core_profile_likes_count))
        assertEquals("Follow", follow.text.toString())
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        val rows = (0..1).map { (list.findViewHolderForAdapterPosition(it)!!.itemView as android.view.ViewGroup) }
        assertEquals(listOf("First take", "Yes"), rows.map { (it.getChildAt(0) as TextView).text.toString() })
        assertEquals("post-1", (rows[0].getChildAt(1) as TextView).text.toString())

        // Following goes to the service, and the profile shown is the service's again.
        follow.performClick()
        waitFor { follow.text.toString() == "Following" }
        assertEquals("Following", follow.text.toString())
    }
}
