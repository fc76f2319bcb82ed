/*
 * Logs out for the current context id. A Success response posts the success event, and any other
 * response posts the failed event.
 */
package landaZo.core.presentation.flow.profile

import landaZo.core.data.remote.model.responses.LandaZoResponse

internal suspend fun ProfileViewModel.onLogoutClicked() {
    when (logoutUseCase.execute(getContextId())) {
        is LandaZoResponse.Success -> {
            logoutSuccessEvent.postValue(Unit)
        }
        else -> {
            logoutFailedEvent.postValue(Unit)
        }
    }
}
