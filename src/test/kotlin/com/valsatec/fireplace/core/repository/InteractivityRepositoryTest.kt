/*
 * Drives InteractivityRepository with a map-backed fake cache and a fake remote, both logging each
 * call in order, and runs its work on Dispatchers.Unconfined so every step happens inside the
 * calling coroutine. The tests read the log to check four things: the order of cache and remote
 * calls for a new experience, the age at which stored results are fetched again, the bounded wait
 * on a fetch already under way, and which user responses reach the service.
 */
package com.valsatec.fireplace.core.repository

import android.app.Application
import com.valsatec.fireplace.core.config.FireplaceEnvironment
import com.valsatec.fireplace.core.datamodel.DataFetchState
import com.valsatec.fireplace.core.datamodel.Experience
import com.valsatec.fireplace.core.datamodel.ExperienceData
import com.valsatec.fireplace.core.datamodel.InteractiveExperience
import com.valsatec.fireplace.core.datamodel.InteractivityResults
import com.valsatec.fireplace.core.datasource.interfaces.InteractivityCache
import com.valsatec.fireplace.core.datasource.interfaces.IInteractivityRemote
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class InteractivityRepositoryTest {
    private val log = mutableListOf<String>()
    private val entries = HashMap<String, InteractiveExperience>()
    private val experience = Experience(0, 0, null, ExperienceData(null, null, null, null, null), "e1", null, null, null, null, null, null)

    private val cache = object : InteractivityCache {
        override fun getExperienceIds() = entries.keys.toList()
        override fun getExperience(id: String, create: Boolean): InteractiveExperience? {
            log += "get $id"
            // With create set, a missing id gets a fresh entry, so the following setState has an
            // entry to change.
            return if (create) entries.getOrPut(id) { InteractiveExperience() } else entries[id]
        }
        override fun setState(id: String, state: DataFetchState) { log += "state $id $state"; entries[id]?.state = state }
        override fun putExperience(id: String, experience: InteractiveExperience) { log += "put $id"; entries[id] = experience }
        override fun putResults(id: String, results: HashMap<String, InteractivityResults>) { log += "results $id" }
        override fun getInteractivityResults(id: String, itemId: String): InteractivityResults? { log += "results? $id $itemId"; return null }
        override fun saveUserResponse(id: String, itemId: String, selectedItemId: String): InteractivityResults? = null
        // Only i1 has a stored selection, s1; every other item gives null.
        override fun clearUserResponse(experienceId: String, itemId: String) = if (itemId == "i1") "s1" else null
    }
    private val remote = object : IInteractivityRemote {
        override fun setEnvironment(environment: FireplaceEnvironment) {}
        override suspend fun getExperienceById(id: String): InteractiveExperience {
            log += "fetch $id"
            return InteractiveExperience(experience, DataFetchState.DONE)
        }
        override suspend fun getInteractivityResults(experience: Experience?) = HashMap<String, InteractivityResults>().also { log += "fetch results" }
        override suspend fun getInteractivityResultsTotalVotes(experience: String?) = 0L
        override fun saveUserResponse(selectedItems: List<String>) { log += "post $selectedItems" }
        override fun clearUserResponse(selectedItem: String) { log += "delete $selectedItem" }
        override fun clearCrumb() {}
    }
    /**
     * Unconfined runs the repository's coroutines in place, so the log is complete when each call
     * returns.
     */
    private val repository = InteractivityRepository(cache, remote, Dispatchers.Unconfined)

    @Test
    fun aNewExperienceIsMarkedInProgressBeforeItsFetchAndOldResultsAreFetchedAgain() = runBlocking {
        repository.getExperienceById("e1", FireplaceEnvironment.PROD, false)
        // The new entry is set IN_PROGRESS before the remote fetch, and the fetched experience
        // then replaces it.
        assertEquals(listOf("get e1", "state e1 IN_PROGRESS", "fetch e1", "put e1"), log)
        assertSame(experience, entries["e1"]!!.experience)

        log.clear()
        entries["e1"]!!.lastResultsFetchTime = System.currentTimeMillis() - 60_000
        repository.getExperienceById("e1", FireplaceEnvironment.PROD, false)
        entries["e1"]!!.lastResultsFetchTime = System.currentTimeMillis() - 6 * 60 * 60 * 1000
        repository.getExperienceById("e1", FireplaceEnvironment.PROD, false)
        // Results a minute old are kept, while results six hours old bring one fetch of results,
        // stored with putResults; neither call fetches the experience again.
        assertEquals(listOf("get e1", "get e1", "get e1", "get e1", "fetch results", "results e1"), log)
    }

    @Test
    fun aFetchUnderWayIsAwaitedAWhileUnlessPrefetching() = runBlocking {
        entries["e2"] = InteractiveExperience(state = DataFetchState.IN_PROGRESS)
        // With prefetch set, an entry already in progress is left to its own fetch: one read and
        // no wait.
        repository.getExperienceById("e2", FireplaceEnvironment.PROD, true)
        assertEquals(listOf("get e2"), log)
        // The fake never leaves IN_PROGRESS, so this call waits until time runs out, adding its
        // first read plus six more to the prefetch call's one.
        repository.getExperienceById("e2", FireplaceEnvironment.PROD, false)
        // one look every 30 ms until 200 ms have passed
        assertEquals(1 + 1 + 6, log.size)
    }

    @Test
    fun responsesGoToTheServiceOnlyForWhatTheCacheHeldAndBlankItemsHaveNoResults() {
        // A blank item id returns null without reaching the cache.
        assertNull(repository.getInteractivityResults("e1", " "))
        // i9 has no stored selection, so nothing is deleted; for i1, the stored s1 is deleted at
        // the service.
        repository.clearUserResponse("e1", "i9")
        repository.clearUserResponse("e1", "i1")
        // The new selection is posted as a one-item list.
        repository.saveUserResponse("e1", "i1", "s2")
        assertEquals(listOf("delete s1", "post [s2]"), log)
    }
}
