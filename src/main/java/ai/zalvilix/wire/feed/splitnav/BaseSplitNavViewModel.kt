package ai.zalvilix.wire.feed.splitnav

import ai.zalvilix.wire.common.api.ApiFailure
import ai.zalvilix.wire.common.api.ApiRequestBuilder
import ai.zalvilix.wire.common.api.ApiSuccess
import ai.zalvilix.wire.common.api.await
import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.models.Article
import ai.zalvilix.wire.models.responses.FeedResponse
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** The feed of a split navigation page: the articles of the API's feed [feedKey]. */
abstract class BaseSplitNavViewModel : ViewModel() {
    /** The feed's name in the API's `/feeds/NAME`. */
    abstract val feedKey: String

    /** The feed's articles, empty until they are loaded. */
    var articles: List<Article> by mutableStateOf(emptyList())
        private set

    /** Whether the last load failed. */
    var failed: Boolean by mutableStateOf(false)
        private set

    /** Loads the feed for the user of [session]. */
    fun load(session: UserSession) {
        viewModelScope.launch {
            when (val response = ApiRequestBuilder(session, FeedResponse::class.java).get("/feeds/$feedKey").build().await()) {
                is ApiSuccess -> {
                    articles = response.data.articles
                    failed = false
                }
                is ApiFailure -> failed = true
            }
        }
    }
}
