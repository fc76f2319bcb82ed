/*
 * Holds the state for a profile screen. Extension functions in this package carry its behaviour by
 * calling its request helpers and posting to its LiveData fields. Each helper wraps a use case,
 * passes getContextId() from BaseViewModel, and turns any non-success response into null or an
 * empty list, so callers never see the error itself. The profile, posts, follow and tracking calls
 * all read profileId, so it must be set before them. Updates go through postValue, so they may
 * come from background coroutines, and only the latest of several quick posts may reach the
 * observer.
 */
package landaZo.core.presentation.flow.profile

import androidx.lifecycle.MutableLiveData
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.model.Post
import landaZo.core.domain.model.Profile
import landaZo.core.domain.model.User
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.usecase.FollowUseCase
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.GetPostsUseCase
import landaZo.core.domain.usecase.GetProfileUseCase
import landaZo.core.domain.usecase.GetUserUseCase
import landaZo.core.domain.usecase.SendEventUseCase
import landaZo.core.domain.usecase.UnFollowUseCase
import landaZo.core.presentation.base.BaseViewModel
import landaZo.core.utils.FormatHelper
import landaZo.core.utils.ResourceProvider
import landaZo.core.utils.coroutine.CoroutineDispatchers

internal class ProfileViewModel(
    sharedPreferencesProvider: SharedPreferencesProvider,
    authorizationRepository: AuthorizationRepository,
    dispatchers: CoroutineDispatchers,
    val getConfigUseCase: GetConfigUseCase,
    val eventUseCase: SendEventUseCase,
    val resourceProvider: ResourceProvider,
    val getProfileUseCase: GetProfileUseCase,
    val formatHelper: FormatHelper,
    val followUseCase: FollowUseCase,
    val unFollowUseCase: UnFollowUseCase,
    val getPostsUseCase: GetPostsUseCase,
    val getUserUseCase: GetUserUseCase
) : BaseViewModel(sharedPreferencesProvider, authorizationRepository, dispatchers, getConfigUseCase, resourceProvider) {
    /**
     * True only while getMorePosts waits for its request.
     */
    var isLoadingMore: Boolean = false
    var isInitialized: Boolean = true

    /**
     * Starts empty, and every request and tracking call sends it as the target user.
     */
    var profileId: String = ""
    /**
     * Mirrors the last state given to updateFollowState and starts as Follow before any profile
     * loads.
     */
    var followState: FollowState = FollowState.Follow

    /**
     * The Unit fields are signals whose value carries no data. LiveData gives its last value to a
     * new observer, so a signal can fire again after the view subscribes again.
     */
    val refreshEvent = MutableLiveData<Unit>()
    val dataReadyEvent = MutableLiveData<Unit>()
    val navigateBackEvent = MutableLiveData<Unit>()
    val hideFollowButton = MutableLiveData<Unit>()
    val followButtonColor = MutableLiveData<Int>()
    val followedButtonColor = MutableLiveData<Int>()
    val profileLoadedEvent = MutableLiveData<Unit>()
    val followersEvent = MutableLiveData<Unit>()
    val privateProfileEvent = MutableLiveData<Unit>()
    val navigateToUserId = MutableLiveData<String>()
    val hideContentEvent = MutableLiveData<Unit>()
    val guestUserEvent = MutableLiveData<Unit>()
    val loadingMoreEvent = MutableLiveData<Unit>()
    val editProfileEvent = MutableLiveData<Unit>()
    val unfollowSuccessEvent = MutableLiveData<Unit>()
    val logoutFailedEvent = MutableLiveData<Unit>()
    val loadingMoreFinishedEvent = MutableLiveData<Unit>()
    val onlineIndicator = MutableLiveData<Unit>()
    val offlineIndicator = MutableLiveData<Unit>()
    val noLikesEvent = MutableLiveData<Unit>()
    val noPostsEvent = MutableLiveData<Unit>()
    val noScoreEvent = MutableLiveData<Unit>()
    val noCommentsEvent = MutableLiveData<Unit>()
    val errorDialogEvent = MutableLiveData<Unit>()
    val logoutSuccessEvent = MutableLiveData<Unit>()
    /**
     * The String fields carry text already resolved from resources or formatted.
     */
    val profileName = MutableLiveData<String>()
    val profileBadge = MutableLiveData<String>()
    val postsCountText = MutableLiveData<String>()
    val postsStickyText = MutableLiveData<String>()
    val likesCountText = MutableLiveData<String>()
    val profileImageId = MutableLiveData<String>()
    val guestUserText = MutableLiveData<String>()
    val writeFirstCommentText = MutableLiveData<String>()
    val privateModeText = MutableLiveData<String>()
    val posts = MutableLiveData<List<Post>>()

    enum class FollowState {
        Follow,
        Followed
    }

    /**
     * Fetches the next page through loadNext, and any failure gives an empty list.
     */
    suspend fun getMorePostsRequest(): List<Post> {
        return when (val posts = getPostsUseCase.loadNext(getContextId())) {
            is LandaZoResponse.Success -> posts.data
            else -> arrayListOf()
        }
    }

    /**
     * Fetches the first page of posts for profileId, and any failure gives an empty list.
     */
    suspend fun getPostsRequest(): List<Post> {
        return when (val posts =
            getPostsUseCase(GetPostsUseCase.PostsParams(getContextId(), profileId))) {
            is LandaZoResponse.Success -> posts.data
            else -> arrayListOf()
        }
    }

    /**
     * Takes the user id as a parameter instead of reading profileId, and getProfile passes
     * profileId. Any non-success response gives null.
     */
    suspend fun getProfileRequest(userId: String): Profile? {
        return when (val profile = getProfileUseCase.invoke(GetProfileUseCase.ProfileRequest(getContextId(), userId))) {
            is LandaZoResponse.Success -> profile.data
            else -> null
        }
    }

    /**
     * Loads the signed-in user for the current context. A failure gives null, which makes its
     * callers skip all their updates.
     */
    suspend fun getUser(): User? {
        return when (val user = getUserUseCase.invoke(getContextId())) {
            is LandaZoResponse.Success -> user.data
            else -> null
        }
    }

    /**
     * Stores the state and then posts the colour only to the field for that state, so the field
     * that fires tells the view which button look to show.
     */
    fun updateFollowState(state: FollowState, color: Int) {
        followState = state
        when (followState) {
            FollowState.Follow -> {
                followButtonColor.postValue(color)
            }

            FollowState.Followed -> {
                followedButtonColor.postValue(color)
            }
        }
    }
}
