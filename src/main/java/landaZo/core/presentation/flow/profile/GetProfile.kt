/*
 * Fills the profile screen's LiveData from one profile fetch, but only after the cached config
 * loads, because the follow button colour comes from its brand colour. Each section of the profile
 * either posts a value or posts an "empty" event: online state, private mode, score badge, post
 * count, like count and follow or guest state. When the profile is public and has posts, a
 * separate execute block loads the first page into posts. A failed profile fetch posts nothing,
 * and a config error is rethrown to the caller.
 */
package landaZo.core.presentation.flow.profile

import androidx.core.content.ContextCompat
import landaZo.core.R
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.presentation.base.BaseViewModel.Companion.parseBrandColor

internal suspend fun ProfileViewModel.getProfile() {
    when (val config = getConfigUseCase.getCachedConfig()) {
        is LandaZoResponse.Success -> {
            config.data.let {
                // getProfileRequest turns any non-success response into null, so the let below
                // skips every update and the screen keeps its earlier values.
                val profile = getProfileRequest(profileId)
                profile?.let {
                    // Falls back to the bundled sky-blue colour when the config has no brand
                    // colour or parseBrandColor gives null.
                    val brandColor = parseBrandColor(config.data.init?.brandColor)
                        ?: ContextCompat.getColor(
                            resourceProvider.context,
                            R.color.landazo_core_dark_sky_blue
                        )

                    profileName.postValue(profile.name)
                    profileImageId.postValue(profile.imageId)

                    if (profile.online) {
                        onlineIndicator.postValue(Unit)
                    } else {
                        offlineIndicator.postValue(Unit)
                    }

                    // A private profile also hides content. The checks below still run, but the
                    // last check keeps posts from loading.
                    if (profile.private) {
                        privateModeText.postValue(
                            resourceProvider.getString(
                                R.string.landazo_core_profile_private_mode,
                                profile.name
                            )
                        )
                        privateProfileEvent.postValue(Unit)
                        hideContentEvent.postValue(Unit)
                    }

                    when {
                        // Thresholds are checked from the top, so the first one met wins. For
                        // example, a score of 1200 fails the 1500 check and gets the contributor
                        // badge. Anything below 500 posts noScoreEvent instead of a badge.
                        profile.score >= 1500 -> {
                            profileBadge.postValue(resourceProvider.getString(R.string.landazo_core_leader))
                        }

                        profile.score >= 1000 -> {
                            profileBadge.postValue(
                                resourceProvider.getString(
                                    R.string.landazo_core_contributor
                                )
                            )
                        }

                        profile.score >= 500 -> {
                            profileBadge.postValue(
                                resourceProvider.getString(
                                    R.string.landazo_core_influencer
                                )
                            )
                        }

                        else -> {
                            noScoreEvent.postValue(Unit)
                        }
                    }

                    if (profile.postsCount > 0) {
                        // Formatted once and reused for both the count text and the sticky header
                        // string.
                        val postsCount = formatHelper.format(profile.postsCount, 0)
                        postsCountText.postValue(postsCount)
                        postsStickyText.postValue(
                            resourceProvider.getString(
                                R.string.landazo_core_posts_sticky,
                                postsCount
                            )
                        )
                    } else {
                        noPostsEvent.postValue(Unit)
                        // The prompt to write the first comment appears only for public profiles
                        // with no posts. Private ones get noPostsEvent alone.
                        if (!profile.private) {
                            writeFirstCommentText.postValue(
                                resourceProvider.getString(
                                    R.string.landazo_core_write_first_comment,
                                    profile.name
                                )
                            )
                            noCommentsEvent.postValue(Unit)
                        }
                    }

                    if (profile.likesCount > 0) {
                        likesCountText.postValue(formatHelper.format(profile.likesCount, 0))
                    } else {
                        noLikesEvent.postValue(Unit)
                    }

                    // A registered profile gets the follow button in the state it reports,
                    // coloured with brandColor. A guest gets the button hidden and a guest message
                    // instead.
                    if (profile.registered) {
                        if (profile.followed) {
                            updateFollowState(ProfileViewModel.FollowState.Followed, brandColor)
                        } else {
                            updateFollowState(ProfileViewModel.FollowState.Follow, brandColor)
                        }
                    } else {
                        hideFollowButton.postValue(Unit)
                        guestUserText.postValue(
                            resourceProvider.getString(
                                R.string.landazo_core_is_a_guest_user,
                                profile.name
                            )
                        )
                        guestUserEvent.postValue(Unit)
                    }

                    // Posts load only for public profiles with at least one post, and only after
                    // every profile value above has been posted.
                    if (!profile.private && profile.postsCount > 0) {
                        execute {
                            val posts = getPostsRequest()
                            posts.let {
                                // The label is needed because the local posts shadows the LiveData
                                // field of the same name.
                                this@getProfile.posts.postValue(posts)
                            }
                        }
                    }
                }
            }
        }

        is LandaZoResponse.Error -> {
            // Config errors go to the caller instead of being posted as an event.
            throw config.error
        }
    }
}
