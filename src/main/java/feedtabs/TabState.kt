package feedtabs

import ai.zalvilix.wire.common.api.ApiClient
import ai.zalvilix.wire.common.api.ApiSuccess
import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.usercontent.links.feed.LinksFeedFilter
import androidx.annotation.StringRes
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/** Where a tab's feed stands: not asked for yet, loading, shown, or failed. */
enum class TabLoadingState { Initial, Loading, Loaded, Failed }

/**
 * One tab of the links home, named [title]: the posts of [filter], fetched through the feed's API
 * for the user of [session] in [scope]. A Back press reaches it through [backPressEvents].
 */
class TabState(
    val filter: LinksFeedFilter,
    @StringRes val title: Int,
    private val session: UserSession,
    private val scope: CoroutineScope,
) {
    val backPressEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    var loadingState by mutableStateOf(TabLoadingState.Initial)
        private set

    var posts by mutableStateOf(emptyList<FeedPost>())
        private set

    /** Fetches the tab's feed unless a fetch runs already; true when one started. */
    fun load(): Boolean {
        if (loadingState == TabLoadingState.Loading) return false
        loadingState = TabLoadingState.Loading
        scope.launch {
            val response = ApiClient.send<FeedPage>("GET", filter.path, null, FeedPage::class.java, session.authToken)
            if (response is ApiSuccess) posts = response.data.posts
            loadingState = if (response is ApiSuccess) TabLoadingState.Loaded else TabLoadingState.Failed
        }
        return true
    }
}

/** A page of a links feed as the feed's API gives it. */
class FeedPage(val posts: List<FeedPost>)

/** A post of a links feed. */
class FeedPost(val id: String, val title: String)
