package linksfeed

import ai.zalvilix.wire.application.AppComponent
import ai.zalvilix.wire.common.api.ApiClient
import ai.zalvilix.wire.common.api.ApiSuccess
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.AppProvider
import feedtabs.FeedPage
import feedtabs.FeedPost

/** Where a links feed stands: loading, shown, or failed. */
enum class FeedLoadState { Loading, Loaded, Failed }

/**
 * A links feed: the posts of the screen's feed source (its [FeedSource.ARG] argument), fetched
 * through the feed's API for the app's user on each [refresh].
 */
class FeedState(private val savedState: SavedStateHandle) : ViewModel() {
    var loadState by mutableStateOf(FeedLoadState.Loading)
        private set

    var posts by mutableStateOf(emptyList<FeedPost>())
        private set

    /** Fetches the feed again; a failed fetch keeps the posts shown. */
    suspend fun refresh() {
        val path = savedState.get<FeedSource>(FeedSource.ARG)!!.path
        val token = (AppProvider.getAppComponent() as AppComponent).userSessionManager().getSession().authToken
        val response = ApiClient.send<FeedPage>("GET", path, null, FeedPage::class.java, token)
        if (response is ApiSuccess) posts = response.data.posts
        loadState = if (response is ApiSuccess) FeedLoadState.Loaded else FeedLoadState.Failed
    }
}

/** The actions on a links feed's posts that wait to be sent; this feed queues none. */
class PendingActions
