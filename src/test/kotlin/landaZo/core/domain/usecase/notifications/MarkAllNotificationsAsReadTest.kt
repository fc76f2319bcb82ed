/*
 * Runs markAllAsReadFlow against the local conversation service and collects the states it emits
 * into a list. The test writes the service's notifications file, checks that the repository reads
 * two notifications for one key, then checks that both keys are empty after the flow. A second
 * repository, built while the service URL property points at an unreachable address, shows the
 * failure path, and the property is put back right after. The After hook deletes the written file
 * so that other tests start without it.
 */
package landaZo.core.domain.usecase.notifications

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import di.CoreComponent
import java.io.File
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import landaZo.core.sample.usecase.SampleError
import landaZo.core.sample.usecase.SampleLoadingState
import landaZo.core.sample.usecase.SampleSuccess
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.LocalServers

// Marking all of the user's notifications read: loading first, then the service's answer.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class MarkAllNotificationsAsReadTest {
    /**
     * System property key that the swap below reads, overrides and restores.
     */
    private val url = "servers.conversation.url"

    @After
    fun dropTheServiceData() {
        File(LocalServers.dataDir, "conversation/notifications.json").delete()
    }

    private fun notification(entity: String) =
        """{"event_name": "replied-your-message", "entity_id": "$entity", "post_title": "T", "origin_url": "https://example.com/",
           "spot_name": "Spot", "message": {"id": "m", "content": "Hi"},
           "users": [{"created_at": 1, "display_name": "Ann", "avatar": "a.png"}], "updated_at": 1700000000}"""

    @Test
    fun marksEveryPostsNotificationsReadAndReportsAFailedCallAsAnError() = runBlocking {
        LocalServers.start()
        // Two keys, holding two notifications and one, so marking all has to clear more than one
        // key.
        File(LocalServers.dataDir, "conversation").apply { mkdirs() }.resolve("notifications.json").writeText(
            """{"all-1": [${notification("a1")}, ${notification("a2")}], "all-2": [${notification("a3")}]}"""
        )
        val context = ApplicationProvider.getApplicationContext<Application>()
        val repository = CoreComponent(context, "sp_mark_all").notificationsRepository
        assertEquals(2, repository.readNotifications("all-1").size)

        assertEquals(listOf(SampleLoadingState, SampleSuccess(Unit)), flow { markAllAsReadFlow(repository) }.toList())
        assertEquals(0, repository.readNotifications("all-1").size)
        assertEquals(0, repository.readNotifications("all-2").size)

        // A service that can't be reached: loading, then the error that the call gave.
        val served = System.getProperty(url)
        System.setProperty(url, "http://127.0.0.1:9/")
        // Only this construction sees the dead address; finally restores the served URL even if
        // construction throws.
        val unreachable = try {
            CoreComponent(context, "sp_mark_all_down").notificationsRepository
        } finally {
            System.setProperty(url, served)
        }
        val states = flow { markAllAsReadFlow(unreachable) }.toList()
        assertEquals(SampleLoadingState, states[0])
        // The cast itself fails the test if the second state is not an error.
        assertTrue((states[1] as SampleError).error is java.io.IOException)
        assertEquals(2, states.size)
    }
}
