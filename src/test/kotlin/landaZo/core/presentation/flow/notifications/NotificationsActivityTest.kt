/*
 * Opens NotificationsActivity with a post_id extra while the local servers serve a notifications
 * file the test writes, then idles the main looper until the list fills or a deadline passes. The
 * tests cover listing and counting one post's notifications, a recreated activity that shows each
 * item once, and an unreadable file that leaves the list empty. Each test writes its own file, and
 * the After hook deletes it.
 */
package landaZo.core.presentation.flow.notifications

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import landaZo.core.R
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.LocalServers

// The conversation SDK's notifications screen for a post whose notifications the service holds.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class NotificationsActivityTest {
    /**
     * One notification in the service's JSON shape; entity feeds the id, the message id and the
     * origin URL, and user the display name.
     */
    private fun notification(event: String, entity: String, user: String, title: String) = """
        {"event_name": "$event", "entity_id": "$entity", "post_title": "$title", "origin_url": "https://example.com/$entity",
         "spot_name": "Spot", "message": {"id": "m-$entity", "content": "Hi"},
         "users": [{"created_at": 1, "display_name": "$user", "avatar": "a.png"}], "updated_at": 1700000000}"""

    @After
    fun dropTheServiceData() {
        File(LocalServers.dataDir, "conversation/notifications.json").delete()
    }

    @Test
    fun listsThePostsUnreadNotificationsAndCountsThem() {
        LocalServers.start()
        // post-1 holds two notifications and post-2 one, so a count of 2 shows that only the
        // extra's post is read.
        File(LocalServers.dataDir, "conversation").apply { mkdirs() }.resolve("notifications.json").writeText(
            """{"post-1": [${notification("replied-your-message", "c1", "Ann", "Storm ahead")},
                           ${notification("liked-your-message", "c2", "Bob", "Markets up")}],
                "post-2": [${notification("replied-your-message", "c3", "Cy", "Other post")}]}"""
        )
        val context = ApplicationProvider.getApplicationContext<Application>()
        // No host set the SDK up: the screen does so itself as Android opens it.
        val intent = Intent(context, NotificationsActivity::class.java).putExtra("post_id", "post-1")
        // setup takes the activity through create, start and resume before the test reads its
        // views.
        val activity = Robolectric.buildActivity(NotificationsActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.landazo_core_notifications_list)
        // Polls for up to ten seconds and stops once the adapter has any item.
        val end = System.currentTimeMillis() + 10_000
        do {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        } while ((list.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < end)
        assertEquals("2", activity.findViewById<TextView>(R.id.landazo_core_notification_counter).text.toString())
        // Measure and layout create the row views, so position 0 has a holder.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        // The first row is the first notification in post-1's list.
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Ann", first.findViewById<TextView>(R.id.landazo_core_notification_user).text.toString())
        assertEquals("Storm ahead", first.findViewById<TextView>(R.id.landazo_core_notification_title).text.toString())
        assertEquals(2, list.adapter!!.itemCount)
    }

    @Test
    fun aTurnedScreenListsEachNotificationOnce() {
        LocalServers.start()
        File(LocalServers.dataDir, "conversation").apply { mkdirs() }.resolve("notifications.json").writeText(
            """{"post-1": [${notification("replied-your-message", "c1", "Ann", "Storm ahead")},
                           ${notification("liked-your-message", "c2", "Bob", "Markets up")}]}"""
        )
        val context = ApplicationProvider.getApplicationContext<Application>()
        val intent = Intent(context, NotificationsActivity::class.java).putExtra("post_id", "post-1")
        // Keeping the controller allows recreate later; get returns whichever activity is current.
        val controller = Robolectric.buildActivity(NotificationsActivity::class.java, intent).setup()
        val loads = AtomicInteger()
        val end = System.currentTimeMillis() + 10_000
        // Every wait in this test shares the single ten-second deadline set above.
        fun idleUntil(done: () -> Boolean) {
            while (!done() && System.currentTimeMillis() < end) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        // Waits for the first load before observing.
        idleUntil { controller.get().getViewModel().notifications.value != null }
        // observeForever hands over the current list at once, so loads is 1 here; reaching 2 takes
        // one more value on the same LiveData after the recreate.
        controller.get().getViewModel().notifications.observeForever { loads.incrementAndGet() }

        // The turned screen is drawn anew: it gets the last list and then loads it again.
        controller.recreate()
        idleUntil { loads.get() >= 2 }
        shadowOf(Looper.getMainLooper()).idle()
        // Two rows for the file's two notifications, after both values have arrived.
        assertEquals(2, controller.get().findViewById<RecyclerView>(R.id.landazo_core_notifications_list).adapter!!.itemCount)
    }

    @Test
    fun aFailedReadListsNoNotifications() {
        LocalServers.start()
        // The service fails on notifications it cannot read.
        File(LocalServers.dataDir, "conversation").apply { mkdirs() }.resolve("notifications.json").writeText("{")
        val context = ApplicationProvider.getApplicationContext<Application>()
        val intent = Intent(context, NotificationsActivity::class.java).putExtra("post_id", "post-1")
        val activity = Robolectric.buildActivity(NotificationsActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.landazo_core_notifications_list)
        // No rows are expected, so the loop normally runs to this shorter three-second deadline.
        val end = System.currentTimeMillis() + 3_000
        do {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        } while ((list.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < end)
        assertEquals(0, list.adapter?.itemCount ?: 0)
    }
}
