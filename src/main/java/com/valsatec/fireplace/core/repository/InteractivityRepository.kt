package com.valsatec.fireplace.core.repository

import android.util.Log
import androidx.annotation.VisibleForTesting
import com.valsatec.fireplace.core.config.FireplaceEnvironment
import com.valsatec.fireplace.core.datamodel.DataFetchState
import com.valsatec.fireplace.core.datamodel.InteractiveExperience
import com.valsatec.fireplace.core.datamodel.InteractivityResults
import com.valsatec.fireplace.core.datasource.interfaces.InteractivityCache
import com.valsatec.fireplace.core.datasource.interfaces.IInteractivityRemote as InteractivityRemote
import com.valsatec.fireplace.core.interfaces.DataUpdateListener
import com.valsatec.fireplace.core.repository.interfaces.IInteractivityRepository
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InteractivityRepository(
    internal val interactivityCache: InteractivityCache,
    internal val interactivityRemote: InteractivityRemote,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) :
    IInteractivityRepository {

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal var dataUpdateListeners: MutableList<DataUpdateListener> = mutableListOf()

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal var isInitialized = false

    companion object {
        private const val DATA_FETCH_TIMEOUT = 200
        /**
         * 5 * 60 * 60 * 1000 = 18,000,000 ms, which fits in Int; results fetched within this
         * window are not refetched.
         */
        private const val RESULTS_REFRESH_THRESHOLD: Int = 5 * 60 * 60 * 1000 // 5 hours
        val TAG = IInteractivityRepository::class.java.name
    }

    private val ioDispatcher = ioDispatcher

    @Synchronized
    override fun init() {
        if (!isInitialized) {
            isInitialized = true
            setYCMCustomTags()
        }
    }

    private fun setYCMCustomTags() {
        YCrashManager.addTags(
            hashMapOf(
                Pair("fireplace_ver", "com.valsatec.fireplace.core")
            )
        )
    }

    override fun clearUserData() {
        // Clear data on remote first
        interactivityRemote.clearCrumb()

        val ids = interactivityCache.getExperienceIds()

        // Refresh results for all experiences with locally stored data
        if (ids.isNotEmpty()) {
            // Refreshes run on GlobalScope so they outlive the caller; listeners are notified
            // once, only after every id has been processed.
            GlobalScope.launch(ioDispatcher) {
                ids.forEach { experienceId ->
                    refreshInteractivityResults(experienceId)
                }
                // Iterates a copy of the listener list taken under the lock that register and unregister take.
                synchronized(this@InteractivityRepository) { dataUpdateListeners.toList() }
                    .forEach { it.onDataUpdated() }
            }
        }
    }

    override fun clearUserResponse(experienceId: String, itemId: String) {
        // The remote delete only happens when the cache returns a removed response; nothing is
        // sent for an unknown item.
        interactivityCache.clearUserResponse(experienceId, itemId)?.let {
            interactivityRemote.clearUserResponse(it)
        }
    }

    override fun getCachedExperienceById(id: String): InteractiveExperience? =
        interactivityCache.getExperience(id, false)

    override suspend fun getExperienceById(
        id: String,
        environment: FireplaceEnvironment,
        prefetch: Boolean
    ): InteractiveExperience {
        interactivityRemote.setEnvironment(environment)
        // The cache is read once, before the fetch; the returned object is this snapshot, so after
        // a fetch for UNKNOWN the caller still holds the pre-fetch entry, not the one just stored.
        val interactiveExperience = interactivityCache.getExperience(id, true)
        withContext(ioDispatcher) {
            when (interactiveExperience?.state) {
                DataFetchState.UNKNOWN -> {
                    // Marking IN_PROGRESS before the remote call lets concurrent callers for the
                    // same id poll instead of starting a second fetch.
                    interactivityCache.setState(id, DataFetchState.IN_PROGRESS)

                    interactivityCache.putExperience(id, interactivityRemote.getExperienceById(id))
                    return@withContext
                }
                DataFetchState.IN_PROGRESS -> {
                    // Bail if prefetch
                    if (prefetch) { return@withContext }

                    // Waits for another caller's fetch to finish, bounded by DATA_FETCH_TIMEOUT;
                    // returns even if the state never leaves IN_PROGRESS.
                    checkForDataFetchState(id, 0)
                }
                DataFetchState.DONE -> {
                    // Data may be in cache, but let's see if it's time to
                    // update after some threshold
                    refreshInteractivityResults(id)
                }
                else -> return@withContext
            }
            Log.e(TAG, "ComposeVM getExperienceById: ${interactiveExperience?.state}")
        }

        // Throws if the cache returned null for this id; the null case skips every branch above
        // and reaches this line.
        return interactiveExperience!!
    }

    override fun getInteractivityResults(
        id: String,
        itemId: String?
    ): InteractivityResults? {
        // In some cases itemId results in null passed
        // into this function, check improves stability
        if (itemId.isNullOrBlank()) {
            // Null or blank item ids return null rather than querying the cache.
            return null
        } else {
            return interactivityCache.getInteractivityResults(id, itemId)
        }
    }

    override suspend fun getTotalVotes(experienceId: String): Long {
        var votes = 0L
        withContext(ioDispatcher) {
            votes = interactivityRemote.getInteractivityResultsTotalVotes(experienceId)
        }
        return votes
    }

    @Synchronized
    override fun registerDataUpdateListener(listener: DataUpdateListener) {
        dataUpdateListeners.add(listener)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    suspend fun checkForDataFetchState(id: String, currentTime: Int) {
        // Checking the data state in memory is quick, so not really required to slow down
        // the thread, but what the heck
        delay(30L)
        // Each step adds 30 to a counter starting at 0, so it stops once the counter reaches 200:
        // 7 delays, about 210 ms at most.
        val newTime = currentTime + 30
        if (newTime >= DATA_FETCH_TIMEOUT) { return }

        val cachedExperience = interactivityCache.getExperience(id, false)
        // Stops polling as soon as the entry is gone or has left IN_PROGRESS; recursion depth is
        // bounded by the timeout, not by the state.
        if (cachedExperience?.state != DataFetchState.IN_PROGRESS) { return }
        checkForDataFetchState(id, newTime)
    }

    override fun prefetch(
        ids: List<String>,
        environment: FireplaceEnvironment
    ) {
        GlobalScope.launch(ioDispatcher) {
            // Sequential: each id waits for the previous fetch, and prefetch=true makes
            // IN_PROGRESS entries return immediately instead of polling.
            ids.forEach { getExperienceById(it, environment, true) }
        }
    }

    /**
     * Upload the user response
     *
     * @param id response template ID
     * @param itemId survey item ID
     * @param selectedItemId user selection, either the product's ID or the user's custom response (if input selection is open ended)
     */
    override fun saveUserResponse(
        id: String,
        itemId: String,
        selectedItemId: String
    ): InteractivityResults? {
        val localResponse =
            interactivityCache.saveUserResponse(id, itemId, selectedItemId)
        // Only the selection is posted remotely; the local result comes from the cache regardless
        // of whether the post succeeds.
        val postResponse = listOf(selectedItemId)
        interactivityRemote.saveUserResponse(postResponse)
        return localResponse
    }

    @Synchronized
    override fun unregisterDataUpdateListener(listener: DataUpdateListener) {
        dataUpdateListeners.remove(listener)
    }

    /**
     * Refresh the results for an experience if enough time has passed since the last update
     *
     * @param id id of the experience that should be refreshed
     */
    override suspend fun refreshInteractivityResults(
        id: String
    ) {
        withContext(ioDispatcher) {
            val experienceDataEntry = interactivityCache.getExperience(id, false) ?: return@withContext
            experienceDataEntry.experience ?: return@withContext

            // Use a threshold to determine when to refresh
            // Only update results from remote after some amount of time
            if (System.currentTimeMillis() - experienceDataEntry.lastResultsFetchTime <= RESULTS_REFRESH_THRESHOLD) {
                // The current time doesn't exceed the refresh threshold
                // No need to update yet
                return@withContext
            }

            interactivityCache.putResults(id, interactivityRemote.getInteractivityResults(experienceDataEntry.experience))
        }
    }
}
