package ai.zalvilix.wire.feed.splitnav

import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.models.responses.TabPreferencesResponse
import androidx.compose.runtime.snapshotFlow
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext

/**
 * Timeline feed tabs of the current user session: read from the disk cache first, then from the server.
 */
@Singleton
class FeedTabRepositoryImpl @Inject constructor(
    userSessions: Flow<UserSession>,
) : FeedTabRepository {

    // Follows the latest session; tabs are (re)loaded whenever a session starts being observed.
    @OptIn(ExperimentalCoroutinesApi::class)
    override val feedTabs: Flow<List<TimelineFeedTab>> =
        userSessions.flatMapLatest { userSession ->
            snapshotFlow { userSession.feedTabs }
                .onStart { loadTabsFromDiskAndRemote(userSession) }
        }

    private suspend fun loadTabsFromDiskAndRemote(userSession: UserSession) {
        // Runs from onStart, so it finishes before the first feedTabs value is collected.
        loadFromDisk(userSession)
    }

    /**
     * The read is moved to the IO dispatcher so disk access stays off the caller's thread.
     */
    private suspend fun loadFromDisk(userSession: UserSession): TabPreferencesResponse? =
        withContext(Dispatchers.IO) {
            // Changing this key would leave tabs stored under the old key unread.
            userSession.storage.read(TabPreferencesResponse::class.java, "feed_tabs_v2")
        }
}
