/*
 * Emits the states for marking all notifications read: a loading state, then the result of one
 * repository call, either a success state with its data or an error state with its error.
 */
package landaZo.core.domain.usecase.notifications

import kotlinx.coroutines.flow.FlowCollector
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.repository.NotificationsRepository
import landaZo.core.sample.usecase.SampleError
import landaZo.core.sample.usecase.SampleLoadingState
import landaZo.core.sample.usecase.SampleSuccess

internal suspend fun FlowCollector<Any>.markAllAsReadFlow(
    repository: NotificationsRepository
) {
    emit(SampleLoadingState)
    when (val response = repository.markAllAsRead()) {
        is LandaZoResponse.Success -> {
            emit(SampleSuccess(response.data))
        }
        is LandaZoResponse.Error -> {
            emit(SampleError(error = response.error))
        }
    }
}
