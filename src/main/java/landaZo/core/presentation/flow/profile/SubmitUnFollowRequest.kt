/*
 * Sends an unfollow request for profileId in the current context and ignores the response.
 */
package landaZo.core.presentation.flow.profile

import landaZo.core.domain.usecase.UnFollowUseCase

internal suspend fun ProfileViewModel.submitUnFollowRequest() {
    unFollowUseCase.invoke(UnFollowUseCase.UnFollowRequest(getContextId(), profileId))
}
