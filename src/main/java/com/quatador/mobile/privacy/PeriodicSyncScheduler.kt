/*
 * Schedules the hourly privacy analytics sync with WorkManager when invoked with false and does
 * nothing when invoked with true. The request needs a connected network and waits ten seconds
 * before its first run. It is enqueued under a fixed unique name with the UPDATE policy, so
 * repeated calls update the one existing schedule instead of adding another. Success, failure and
 * an uninitialized WorkManager are each logged under the same tag.
 */
package com.quatador.mobile.privacy

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import java.util.concurrent.TimeUnit

internal object PeriodicSyncScheduler : (Boolean) -> Unit {

    override fun invoke(enabled: Boolean) {
        val tag = "privacy-work-manager"

        // periodic sync is only scheduled when the flag is false
        if (!enabled) {
            val appContext = PrivacyAnalyticsManager.appContext
            if (WorkManager.isInitialized()) {
                // The one-hour period is above WorkManager's 15-minute minimum for periodic work.
                // The analytics tag lets all of this library's analytics work be queried or
                // cancelled together.
                val metaEventsSync =
                    PeriodicWorkRequest.Builder(
                        PrivacyWorkManager.PrivacyAnalyticsWorker::class.java,
                        1,
                        TimeUnit.HOURS
                    )
                        .setConstraints(
                            Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build()
                        )
                        .addTag(BuildConfig.LIBRARY_PACKAGE_NAME + ":analytics")
                        .setInitialDelay(10, TimeUnit.SECONDS)
                        .build()

                // Any exception from getInstance or from enqueueing is caught and logged here
                // rather than passed to the caller.
                runCatching {
                    WorkManager.getInstance(appContext.applicationContext)
                        .enqueueUniquePeriodicWork(
                            "${BuildConfig.LIBRARY_PACKAGE_NAME}:analytics:events_sync",
                            ExistingPeriodicWorkPolicy.UPDATE,
                            metaEventsSync
                        )
                        .also {
                            // This is set only when enqueueing returned without throwing, and
                            // before the logDebug call that follows.
                            PrivacyUtils.debugOverride = true
                        }.apply {
                            PrivacyUtils.logDebug(
                                tag,
                                "schedulePeriodicEventsSync: enqueueUniquePeriodicWork state = " +
                                        "${state.value}, result = $result"
                            )
                        }
                }.onFailure {
                    PrivacyUtils.logError(tag, "schedulePeriodicEventsSync: error", it)
                }
            } else {
                // With WorkManager uninitialized, nothing is scheduled and no retry is made here.
                // A later call with false is needed to schedule the sync.
                PrivacyUtils.logError(tag, "schedulePeriodicEventsSync: WorkManager not initialized", null)
            }
        }
    }
}
