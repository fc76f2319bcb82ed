/*
 * Shows the loading screen for an experience that another task prepares, and talks to that task
 * only through local broadcasts tagged with a task id. onCreate reads the id and registers the
 * receiver, onStart broadcasts READY with the id, and the task answers with PROGRESS, ERROR or
 * PROCEED broadcasts. The receiver drops broadcasts for other ids and queues those that arrive
 * while the activity is paused, then replays them in onResume. Progress looks the experience up in
 * the store's catalog and moves the base state machine to Loading. PROCEED stores the intent that
 * requireExperienceIntent returns and sends Proceed.
 */
package com.mellabex.arsdk.ui

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ar.sdk.core.AppContainer
import ar.sdk.core.AppState
import ar.sdk.core.BaseExperienceActivity
import ar.sdk.core.Store

@RequiresApi(Build.VERSION_CODES.N)
class DependentLoadingExperienceActivity : BaseExperienceActivity() {

    /**
     * Set in onCreate from the service locator; if onCreate bails out early it stays
     * uninitialized, but the receiver is then never registered either.
     */
    lateinit var appStateStore: Store<AppState>
    /**
     * Read from the launching intent, 0 when the extra is absent; incoming broadcasts must carry
     * this same value to be handled.
     */
    var taskId: Int? = null
    /**
     * True only between onResume and onPause; decides whether a broadcast is handled at once or
     * queued.
     */
    private var resumed = false
    // Intents received while the activity is paused can't be handled immediately
    // Buffer intents in this list to be handled after onResume()
    private val pendingIntents = mutableListOf<Intent>()
    /**
     * Filled from the PROCEED broadcast's parcelable extra; stays null until then.
     */
    var experienceIntent: Intent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing task id is fatal only when assertions are enabled; otherwise the id falls back
        // to 0.
        if (!intent.hasExtra(INTENT_EXTRA_TASK_ID) && AppContainer.assertionsEnabled) {
            error("[ARSDK] Assertion failed")
        }
        taskId = intent.getIntExtra(INTENT_EXTRA_TASK_ID, 0)

        // A null container makes the !! throw, and the catch backs out before the store and
        // receiver are set up.
        val serviceLocator = try {
            AppContainer.diContainer!!
        } catch (e: NullPointerException) {
            // Invalid state, eject from SDK
            println("[ARSDK] Invalid state, returning to host app")
            onBackPressed()
            return
        }
        appStateStore = serviceLocator.services[Store::class.java] as Store<AppState>

        // Register a BroadcastReceiver to receive the task's broadcasts
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        val filter = IntentFilter()
        filter.addAction(ACTION_PROCEED)
        filter.addAction(ACTION_ERROR)
        filter.addAction(ACTION_PROGRESS)

        // The receiver stays registered from onCreate until onDestroy, so broadcasts can arrive
        // while paused, which is why they are queued.
        localBroadcastManager.registerReceiver(progressReceiver, filter)
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // Handle any intents queued while paused
        ArrayList(pendingIntents).also {
            pendingIntents.clear()
        }.forEach {
            progressReceiver.onReceive(applicationContext, it)
        }
    }

    override fun onStart() {
        super.onStart()
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        // Sent on every start, telling the task which id this screen listens for.
        val intent = Intent(ACTION_READY)
        intent.putExtra(INTENT_EXTRA_TASK_ID, taskId)

        localBroadcastManager.sendBroadcast(intent)
    }

    override fun requireExperienceIntent(): Intent {
        // Throws until a PROCEED broadcast has set experienceIntent.
        return experienceIntent!!
    }

    private val progressReceiver: ProgressReceiver = ProgressReceiver()

    // Handles broadcasts about this activity's task
    private inner class ProgressReceiver : BroadcastReceiver() {

        // Records whether any progress was handled, so PROCEED can run the progress step itself
        // when none arrived.
        var progressReceived = false

        override fun onReceive(context: Context?, intent: Intent?) {
            // Ignore broadcasts for other tasks
            if (intent != null && intent.hasExtra(INTENT_EXTRA_TASK_ID) &&
                intent.getIntExtra(INTENT_EXTRA_TASK_ID, 0) == taskId) {
                if (resumed) {
                    when (intent.action) {
                        ACTION_PROGRESS -> handleProgressIntent(intent)
                        ACTION_ERROR -> {
                            // The same action runs now and is kept in onErrorAction so the base
                            // class can run it again later.
                            val errorAction = {
                                stateMachine.send(BaseExperienceActivity.Event.Failed)
                                setResult(Activity.RESULT_CANCELED, Intent())
                            }
                            errorAction()
                            onErrorAction = errorAction
                        }
                        ACTION_PROCEED -> {
                            experienceIntent = intent
                                .getParcelableExtra(INTENT_EXTRA_EXPERIENCE)

                            // This keeps the order experience lookup, Loading, then Proceed; the
                            // progress value falls back to 0.0f when PROCEED has no progress
                            // extra.
                            if (!progressReceived) {
                                // No progress was handled before the task finished
                                handleProgressIntent(intent)
                            }

                            finished = true
                            ready = true
                            stateMachine.send(BaseExperienceActivity.Event.Proceed)
                        }
                    }
                } else {
                    // Queue up intents while the activity is paused
                    pendingIntents.add(intent)
                }
            }
        }

        // Finds the catalog entry whose uid and url both equal the extras; with no match,
        // experience becomes null.
        private fun handleProgressIntent(intent: Intent) {
            progressReceived = true
            val uid = intent.getStringExtra(
                INTENT_EXTRA_EXPERIENCE_UID
            )

            val url = intent.getStringExtra(
                INTENT_EXTRA_EXPERIENCE_URL
            )

            experience = appStateStore.state.catalog.experiences.find { experience ->
                experience.uid == uid && experience.url == url
            }

            // The state moves to Loading before the UI and orientation are updated from the
            // experience just found.
            stateMachine.send(BaseExperienceActivity.Event.Loading)
            updateSystemUi()
            updateScreenOrientation()

            updateProgress(
                progress = intent.getFloatExtra(
                    INTENT_EXTRA_PROGRESS_VALUE,
                    0.0f
                )
            )
        }
    }

    companion object {
        const val INTENT_EXTRA_TASK_ID = "com.mellabex.arsdk.ui.DependentLoadingExperienceActivity.TASK_ID"
        const val INTENT_EXTRA_EXPERIENCE_UID = "com.mellabex.arsdk.ui.DependentLoadingExperienceActivity.EXTRA_EXPERIENCE_UID"
        const val INTENT_EXTRA_EXPERIENCE_URL = "com.mellabex.arsdk.ui.DependentLoadingExperienceActivity.EXTRA_EXPERIENCE_URL"
        const val INTENT_EXTRA_PROGRESS_VALUE = "com.mellabex.arsdk.ui.DependentLoadingExperienceActivity.PROGRESS_VALUE"
        const val INTENT_EXTRA_EXPERIENCE = "com.mellabex.arsdk.ui.DependentLoadingExperienceActivity.EXPERIENCE"
        const val ACTION_PROCEED = "com.mellabex.arsdk.ui.DependentLoadingExperienceActivity.PROCEED_TO_EXPERIENCE"
        const val ACTION_ERROR = "com.mellabex.arsdk.ui.DependentLoadingExperienceActivity.ERROR"
        const val ACTION_PROGRESS = "com.mellabex.arsdk.ui.DependentLoadingExperienceActivity.PROGRESS"
        const val ACTION_READY = "com.mellabex.arsdk.ui.DependentLoadingExperienceActivity.READY"
    }
}
