package profile

import androidx.lifecycle.MutableLiveData
import landaZo.core.R
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.model.Post
import landaZo.core.domain.model.Profile
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.usecase.FollowUseCase
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.GetPostsUseCase
import landaZo.core.domain.usecase.GetProfileUseCase
import landaZo.core.domain.usecase.UnFollowUseCase
import landaZo.core.presentation.base.BaseViewModel
import landaZo.core.utils.FormatHelper
import landaZo.core.utils.ResourceProvider
import landaZo.core.utils.coroutine.CoroutineDispatchers

/**
 * State of the profile screen for the user whose id is set: the profile, the viewer's relation to
 * it and the user's comments, page by page. Loads run through execute, so values are posted.
 */
internal class ProfileViewModel(
    sharedPreferencesProvider: SharedPreferencesProvider,
    authorizationRepository: AuthorizationRepository,
    dispatchers: CoroutineDispatchers,
    getConfigUseCase: GetConfigUseCase,
    private val resourceProvider: ResourceProvider,
    private val getProfileUseCase: GetProfileUseCase,
    private val getPostsUseCase: GetPostsUseCase,
    private val followUseCase: FollowUseCase,
    private val unFollowUseCase: UnFollowUseCase,
    private val formatHelper: FormatHelper,
) : BaseViewModel(sharedPreferencesProvider, authorizationRepository, dispatchers, getConfigUseCase, resourceProvider) {
    var userId: String = ""

    /** Called by the screen's actions handler once the follow button was tapped. */
    var actionsHandler: ProfileActionsHandler? = null

    val userLiveData = MutableLiveData<Profile>()
    val userNameLiveData = MutableLiveData<String>()
    val avatarLiveData = MutableLiveData<String>()
    val toolbarTitleLiveData = MutableLiveData<String>()
    val onlineStatusLiveData = MutableLiveData<Boolean>()
    val postsCountLiveData = MutableLiveData<String>()
    val likesCountLiveData = MutableLiveData<String>()
    val badgeLiveData = MutableLiveData<String?>()
    val privateProfileLiveData = MutableLiveData<String>()
    val followButtonLiveData = MutableLiveData<Boolean>()
    val followStateLiveData = MutableLiveData<Boolean>()
    val currentUserLiveData = MutableLiveData<Boolean>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val loadMoreLiveData = MutableLiveData<Boolean>()
    val errorLiveData = MutableLiveData<String>()
    val postsLiveData = MutableLiveData<List<Post>>()
    val emptyPostsLiveData = MutableLiveData<String>()
    val logoutLiveData = MutableLiveData<Unit>()

    // State that the screen observes and that none of this view model's loads posts: the service
    // answers no followers, reputation, join date or moderation state, and no action of the screen
    // leads to sharing, reporting or opening other pages.
    val followersLiveData = MutableLiveData<String>()
    val followingLiveData = MutableLiveData<String>()
    val profileImageLiveData = MutableLiveData<String>()
    val readOnlyLiveData = MutableLiveData<Boolean>()
    val blockedLiveData = MutableLiveData<Any>()
    val mutedLiveData = MutableLiveData<Any>()
    val reportLiveData = MutableLiveData<Any>()
    val shareLiveData = MutableLiveData<Any>()
    val openCommentLiveData = MutableLiveData<Any>()
    val openProfileLiveData = MutableLiveData<Any>()
    val openLoginLiveData = MutableLiveData<Any>()
    val showMessageLiveData = MutableLiveData<String>()
    val closeScreenLiveData = MutableLiveData<Unit>()
    val reputationLiveData = MutableLiveData<Any>()
    val joinDateLiveData = MutableLiveData<Any>()
    val descriptionLiveData = MutableLiveData<Any>()
    val statisticsLiveData = MutableLiveData<Any>()
    val refreshLiveData = MutableLiveData<Any>()
    val paginationLiveData = MutableLiveData<Any>()

    /**
     * The profile of userId: name, picture, presence, counts, badge by score (500 influencer, 1000
     * contributor, 1500 leader), a private profile's notice and the follow button, shown only for
     * registered users. A failed request posts the connectivity error.
     */
    suspend fun loadProfile() {
        loadingLiveData.postValue(true)
        when (val response = getProfileUseCase(GetProfileUseCase.ProfileRequest(getContextId(), userId))) {
            is LandaZoResponse.Success -> {
                val profile = response.data
                userLiveData.postValue(profile)
                userNameLiveData.postValue(profile.name)
                toolbarTitleLiveData.postValue(profile.name)
                avatarLiveData.postValue(profile.imageId)
                onlineStatusLiveData.postValue(profile.online)
                postsCountLiveData.postValue(formatHelper.format(profile.postsCount, 0))
                likesCountLiveData.postValue(formatHelper.format(profile.likesCount, 0))
                badgeLiveData.postValue(
                    when {
                        profile.score >= 1500 -> resourceProvider.getString(R.string.landazo_core_leader)
                        profile.score >= 1000 -> resourceProvider.getString(R.string.landazo_core_contributor)
                        profile.score >= 500 -> resourceProvider.getString(R.string.landazo_core_influencer)
                        else -> null
                    }
                )
                if (profile.private) {
                    privateProfileLiveData.postValue(
                        resourceProvider.getString(R.string.landazo_core_profile_private_mode, profile.name)
                    )
                }
                followButtonLiveData.postValue(profile.registered)
                followStateLiveData.postValue(profile.followed)
            }
            is LandaZoResponse.Error -> errorLiveData.postValue(resourceProvider.getString(R.string.landazo_core_error_connectivity))
        }
        loadingLiveData.postValue(false)
    }

    /** Whether the profile is the signed-in viewer's own; nothing is posted when no viewer is known. */
    suspend fun loadCurrentUser() {
        val user = userUseCase(getContextId())
        if (user is LandaZoResponse.Success) {
            currentUserLiveData.postValue(user.data.id == userId)
        }
    }

    /** The first page of the user's comments, or the empty notice when there are none. */
    suspend fun loadPosts() {
        when (val response = getPostsUseCase(GetPostsUseCase.PostsParams(getContextId(), userId))) {
            is LandaZoResponse.Success -> if (response.data.isEmpty()) {
                emptyPostsLiveData.postValue(resourceProvider.getString(R.string.landazo_core_no_posts))
            } else {
                postsLiveData.postValue(response.data)
            }
            is LandaZoResponse.Error -> errorLiveData.postValue(resourceProvider.getString(R.string.landazo_core_error_connectivity))
        }
    }

    /** The next page, once, while none is loading; the last page asks nothing more. */
    fun loadMorePosts() {
        if (loadMoreLiveData.value == true) return
        loadMoreLiveData.value = true
        execute {
            val response = getPostsUseCase.loadNext(getContextId())
            if (response is LandaZoResponse.Success) postsLiveData.postValue(response.data)
            loadMoreLiveData.postValue(false)
        }
    }

    /** Follows the user, or stops following them, then loads the profile again as the service has it. */
    fun toggleFollow() {
        val followed = followStateLiveData.value == true
        execute {
            val response = if (followed) {
                unFollowUseCase(UnFollowUseCase.UnFollowRequest(getContextId(), userId))
            } else {
                followUseCase(FollowUseCase.FollowRequest(getContextId(), userId))
            }
            if (response is LandaZoResponse.Success) loadProfile()
            else errorLiveData.postValue(resourceProvider.getString(R.string.landazo_core_error_connectivity))
        }
    }

    /** Signs the viewer out of the SDK's session; the screen closes once that is done. */
    fun endSession() {
        execute {
            when (logoutUseCase.execute(getContextId())) {
                is LandaZoResponse.Success -> logoutLiveData.postValue(Unit)
                else -> errorLiveData.postValue(resourceProvider.getString(R.string.landazo_core_error_connectivity))
            }
        }
    }
}
