package ai.zalvilix.wire.usercontent.links.detail

import ai.zalvilix.wire.R
import ai.zalvilix.wire.application.AppComponent
import ai.zalvilix.wire.common.api.ApiClient
import ai.zalvilix.wire.common.api.ApiSuccess
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.AppProvider
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/** What the post detail shows: the post, none while it [loading] or when it can't be had. */
class PostContentViewState(val post: LinkPost?, val loading: Boolean)

/** The post detail's bottom bar: the post's likes. */
class PostBottomBarViewState(val likes: Int)

/** A user's link post, as the feed's API gives it. */
class LinkPost(val id: String, val title: String, val url: String, val likes: Int = 0)

/** The feed's API's answer for one post. */
class LinkPostResponse(val post: LinkPost)

/**
 * The post of the screen's "post_id" argument, fetched through the feed's API (`GET /user_content/ID`)
 * for the app's user; a post that can't be had is told as a snackbar message.
 */
class UserLinkPostDetailViewModel(savedState: SavedStateHandle) : ViewModel() {
    var contentViewState by mutableStateOf(PostContentViewState(null, loading = true))
        private set

    var bottomBarViewState by mutableStateOf(PostBottomBarViewState(0))
        private set

    val snackbarMessages = MutableSharedFlow<Int>(extraBufferCapacity = 1)

    private val load = viewModelScope.launch {
        val token = (AppProvider.getAppComponent() as AppComponent).userSessionManager().getSession().authToken
        val response = ApiClient.send<LinkPostResponse>("GET", "/user_content/${savedState.get<String>("post_id")}", null, LinkPostResponse::class.java, token)
        if (response is ApiSuccess) {
            contentViewState = PostContentViewState(response.data.post, loading = false)
            bottomBarViewState = PostBottomBarViewState(response.data.post.likes)
        } else {
            contentViewState = PostContentViewState(null, loading = false)
            snackbarMessages.emit(R.string.link_post_unavailable)
        }
    }

    /** The user leaves the post: a fetch that still runs is dropped. */
    fun onBackPressed() {
        load.cancel()
    }
}
