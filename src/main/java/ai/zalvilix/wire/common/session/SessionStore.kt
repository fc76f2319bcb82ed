package ai.zalvilix.wire.common.session

import ai.zalvilix.wire.models.Article
import ai.zalvilix.wire.models.Highlight
import ai.zalvilix.wire.models.Message
import ai.zalvilix.wire.models.Thread
import ai.zalvilix.wire.models.User
import ai.zalvilix.wire.models.responses.ArticleHighlightsResponse
import ai.zalvilix.wire.models.responses.ProfileResponse
import events.IndividualChainingUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** What a session holds in memory for its screens: the pending threads and the user's profile. */
data class StoreState(val pendingThreads: List<Thread> = emptyList(), val profile: ProfileResponse? = null)

/** A session's in-memory state, which screens observe. */
class SessionStore {
    private val mutableState = MutableStateFlow(StoreState())

    val state: StateFlow<StoreState> get() = mutableState

    /** The thread messages that the session has seen. */
    val messages = CachedModels<Message> { it.id }

    /** The articles that the session has seen. */
    val articles = CachedModels<Article> { it.id }

    /** The article read next from each article's page, by the first article's id. */
    val chainingUnits = HashMap<String, IndividualChainingUnit>()

    /** The users that the session has seen. */
    val users = CachedModels<User> { it.id }

    /** The article highlights that the session has seen. */
    private val highlights = CachedModels<Highlight> { it.id }

    fun getHighlights(): CachedModels<Highlight> = highlights

    /** Keeps the highlights and articles of a highlights response ([ArticleHighlightsResponse]). */
    fun addHighlights(response: Any) {
        val highlightsResponse = response as ArticleHighlightsResponse
        highlights.save(highlightsResponse.highlights)
        articles.save(highlightsResponse.articles)
    }

    fun setPendingThreads(threads: List<Thread>) {
        mutableState.value = mutableState.value.copy(pendingThreads = threads)
    }

    fun setProfile(profile: ProfileResponse) {
        mutableState.value = mutableState.value.copy(profile = profile)
    }
}
