/*
 * Sends a follow request for profileId in the current context and ignores the response.
 */
package landaZo.core.presentation.flow.profile

import landaZo.core.domain.usecase.FollowUseCase

internal suspend fun ProfileViewModel.submitFollowRequest() {
    followUseCase.invoke(FollowUseCase.FollowRequest(getContextId(), profileId))
}
