/*
 * Drives DependentLoadingExperienceActivity with LocalBroadcastManager broadcasts that carry a
 * task id. On start the screen announces READY with its own task id, and it takes PROGRESS only
 * for that id, picking the experience from the Store's catalog. It holds PROCEED while paused, and
 * ERROR fails it with RESULT_CANCELED. Without a DiContainer it finishes at create. tearDown
 * clears the static container so that tests do not share it.
 */
package com.mellabex.arsdk.ui

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import ar.sdk.core.AppContainer
import ar.sdk.core.AppState
import ar.sdk.core.BaseExperienceActivity
import ar.sdk.core.DiContainer
import ar.sdk.core.Store
import com.mellabex.arsdk.ui.DependentLoadingExperienceActivity.Companion as Loading
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DependentLoadingExperienceActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val broadcasts = LocalBroadcastManager.getInstance(app)

    @After
    fun tearDown() {
        AppContainer.diContainer = null
    }

    /**
     * Adds the task id to every broadcast and idles the main looper, since LocalBroadcastManager
     * delivers sendBroadcast through a main-thread handler.
     */
    private fun send(action: String, taskId: Int, extras: Intent.() -> Unit = {}) {
        broadcasts.sendBroadcast(Intent(action).putExtra(Loading.INTENT_EXTRA_TASK_ID, taskId).apply(extras))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theScreenFollowsItsTasksBroadcastsAndLaunchesTheExperienceOnProceed() {
        val sofa = AppState.Experience("sofa", "https://example.test/sofa")
        // The catalog's sofa instance is the one the screen must pick when a PROGRESS broadcast
        // names "sofa".
        AppContainer.diContainer = DiContainer(mapOf(Store::class.java to
            Store(AppState(AppState.Catalog(listOf(AppState.Experience("lamp", "u"), sofa))))))
        val readyTasks = mutableListOf<Int>()
        val ready = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                // -1 stands for an intent without a task id.
                readyTasks += intent.getIntExtra(Loading.INTENT_EXTRA_TASK_ID, -1)
            }
        }
        broadcasts.registerReceiver(ready, IntentFilter(Loading.ACTION_READY))
        val intent = Intent(app, DependentLoadingExperienceActivity::class.java).putExtra(Loading.INTENT_EXTRA_TASK_ID, 3)
        // use closes the controller when the block ends.
        Robolectric.buildActivity(DependentLoadingExperienceActivity::class.java, intent).use { controller ->
            val activity = controller.setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            // Exactly one READY arrives, carrying the screen's own task id 3.
            assertEquals(listOf(3), readyTasks)

            // Task 4 is not this screen's, so its progress leaves the state machine without an
            // event.
            send(Loading.ACTION_PROGRESS, 4) { putExtra(Loading.INTENT_EXTRA_PROGRESS_VALUE, 0.9f) }
            assertNull(activity.stateMachine.event)
            send(Loading.ACTION_PROGRESS, 3) {
                putExtra(Loading.INTENT_EXTRA_EXPERIENCE_UID, "sofa")
                putExtra(Loading.INTENT_EXTRA_EXPERIENCE_URL, "https://example.test/sofa")
                putExtra(Loading.INTENT_EXTRA_PROGRESS_VALUE, 0.5f)
            }
            // assertSame shows the experience is the catalog's own instance, not one built from
            // the extras.
            assertSame(sofa, activity.experience)
            assertEquals(0.5f, activity.progress)
            assertEquals(BaseExperienceActivity.Event.Loading, activity.stateMachine.event)

            // While paused, the task's PROCEED waits for the screen to come back.
            controller.pause()
            val experience = Intent(app, LoadingAndPermissionsActivity::class.java)
            send(Loading.ACTION_PROCEED, 3) { putExtra(Loading.INTENT_EXTRA_EXPERIENCE, experience) }
            assertNull(shadowOf(activity).nextStartedActivity)
            controller.resume()
            // Resuming runs the held PROCEED: the screen marks itself finished and ready and
            // starts the experience intent it was sent.
            assertTrue(activity.finished && activity.ready)
            assertEquals(LoadingAndPermissionsActivity::class.java.name,
                shadowOf(activity).nextStartedActivity.component!!.className)

            send(Loading.ACTION_ERROR, 3)
            // An ERROR for the same task moves the state machine to Failed and sets
            // RESULT_CANCELED.
            assertEquals(BaseExperienceActivity.Event.Failed, activity.stateMachine.event)
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        }
        broadcasts.unregisterReceiver(ready)
    }

    @Test
    fun withoutTheStartedEngineTheScreenGoesBackToTheHost() {
        // No DiContainer is set here, and tearDown cleared any earlier one, so create alone
        // finishes the screen.
        val intent = Intent(app, DependentLoadingExperienceActivity::class.java).putExtra(Loading.INTENT_EXTRA_TASK_ID, 1)
        Robolectric.buildActivity(DependentLoadingExperienceActivity::class.java, intent).use { controller ->
            assertTrue(controller.create().get().isFinishing)
        }
    }
}
