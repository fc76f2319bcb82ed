package linkcomposer

import ai.zalvilix.wire.common.api.ApiClient
import ai.zalvilix.wire.common.api.ApiSuccess
import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.models.PlaceResult
import ai.zalvilix.wire.models.PostChallenge
import ai.zalvilix.wire.models.UserContentPost
import android.net.Uri
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import posts.PostType
import java.net.URLEncoder

/** Where a link's preview stands: none asked for, loading, shown, or failed. */
enum class LoadState { Idle, Loading, Loaded, Failed }

/** The photos of a post: picked ones and the links of ones it has. */
class PhotoManager {
    val images = mutableStateListOf<Any>()

    fun add(uri: Uri) {
        images.add(uri)
    }

    fun addImages(urls: List<String>) {
        images.addAll(urls)
    }
}

/** The post idea that a post answers: [shown] in the form, [expanded] to its details. */
class ChallengeState(shown: Boolean) {
    var shown by mutableStateOf(shown)
        private set
    var expanded by mutableStateOf(false)
        private set

    fun open() {
        shown = true
        expanded = true
    }

    fun expand() {
        expanded = true
    }

    fun collapse() {
        expanded = false
    }

    fun remove() {
        shown = false
        expanded = false
    }
}

/** A link's page as the feed's API knows it. */
class LinkArticle(val title: String?)

/** The feed's API's answer for a link. */
class LinkArticleResponse(val article: LinkArticle)

/**
 * A link post being written for [session]'s user: its link, whose preview the feed's API gives
 * (`GET /articles/lookup_by_url`), title, body, photos, post idea and place; submitted with
 * `POST /user_content/create`. Each event asks the screen to close.
 */
class LinkComposerViewModel(
    private val session: UserSession,
    private val postType: PostType,
    private val editingPost: UserContentPost?,
    @Suppress("unused") private val challenge: PostChallenge?,
    isChallengeEntry: Boolean,
    initialTitle: String?,
    initialBody: String?,
    initialPlace: PlaceResult?,
) : ViewModel() {
    // An edited post's existing images, added once with the view model, which outlives the screen's views.
    val photoManager = PhotoManager().apply { editingPost?.let { addImages(it.imageS3Urls) } }
    var loadState by mutableStateOf(LoadState.Idle)
        private set
    val url = mutableStateOf<String?>(null)
    var title by mutableStateOf(initialTitle.orEmpty())
        private set
    val bodyField = mutableStateOf(initialBody.orEmpty())
    val pendingUploads = MutableStateFlow(emptyList<Uri>())
    val isUploading = derivedStateOf { pendingUploads.value.isNotEmpty() }
    val isSubmitting = mutableStateOf(false)
    val canSubmit = derivedStateOf { title.isNotBlank() && !isSubmitting.value }
    val challengeState = ChallengeState(isChallengeEntry)
    val showsChallenge = derivedStateOf { challengeState.shown }
    var selectedPlace by mutableStateOf(initialPlace)
        private set
    val coverImageUrl = derivedStateOf { photoManager.images.firstOrNull()?.toString().orEmpty() }
    val events = Channel<Unit>(Channel.UNLIMITED)

    /** A post idea's prompt starts the body. */
    fun applyPrompt(prompt: String) {
        bodyField.value = prompt
    }

    fun updateUrl(url: String) {
        this.url.value = url
        loadState = LoadState.Idle
    }

    fun clearUrl() {
        url.value = null
        loadState = LoadState.Idle
    }

    fun updateTitle(title: String) {
        this.title = title
    }

    fun updateBody(body: String) {
        bodyField.value = body
    }

    fun removeChallenge() = challengeState.remove()

    fun removePlace() {
        selectedPlace = null
    }

    /** Asks the feed's API for the link's page; its title becomes the post's unless one is typed. */
    fun fetchPreview() {
        val link = url.value ?: return
        loadState = LoadState.Loading
        viewModelScope.launch {
            val path = "/articles/lookup_by_url?url=" + URLEncoder.encode(link, "UTF-8")
            val response = ApiClient.send<LinkArticleResponse>("GET", path, null, LinkArticleResponse::class.java, session.authToken)
            if (response is ApiSuccess && title.isBlank()) title = response.data.article.title.orEmpty()
            loadState = if (response is ApiSuccess) LoadState.Loaded else LoadState.Failed
        }
    }

    /** Sends the post; once the API takes it, the screen closes. */
    suspend fun submit() {
        isSubmitting.value = true
        val post = mapOf(
            "type" to postType.name, "url" to url.value, "title" to title, "body" to bodyField.value,
            "images" to photoManager.images.map { it.toString() },
        )
        val response = ApiClient.send<Map<*, *>>("POST", "/user_content/create", post, Map::class.java, session.authToken)
        isSubmitting.value = false
        if (response is ApiSuccess) events.send(Unit)
    }

    /** Leaves the post unsent. */
    fun close() {
        events.trySend(Unit)
    }

    /** Makes the view model of one composer screen. */
    class Factory(
        private val session: UserSession,
        private val postType: PostType,
        private val editingPost: UserContentPost?,
        private val challenge: PostChallenge?,
        private val isChallengeEntry: Boolean,
        private val initialTitle: String?,
        private val initialBody: String?,
        private val initialPlace: PlaceResult?,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            LinkComposerViewModel(session, postType, editingPost, challenge, isChallengeEntry, initialTitle, initialBody, initialPlace) as T
    }
}
