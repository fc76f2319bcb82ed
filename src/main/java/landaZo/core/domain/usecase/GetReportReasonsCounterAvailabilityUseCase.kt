/*
 * Decides whether the report-reasons counter is shown, as a cold flow that emits Loading and then
 * a Boolean Value from a fresh repository config fetch. It emits no Failure, and a fetch error
 * also yields true.
 */
package landaZo.core.domain.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.config.Config
import landaZo.core.domain.repository.ConfigRepository
import landaZo.core.sample.usecase.Loading
import landaZo.core.sample.usecase.Value

class GetReportReasonsCounterAvailabilityUseCase(private val repository: ConfigRepository) {
    fun execute(): Flow<Any> = flow {
        emit(Loading)
        when (val result = repository.getConfig()) {
            is LandaZoResponse.Success<Config> -> {
                val mobileSdkConfig = result.data.mobileSdk
                // A null at either level, whether mobileSdk or the flag, falls back to true. Only
                // an explicit false from config hides the counter.
                val shouldShowCounter = mobileSdkConfig?.shouldShowReportReasonsCounter ?: true
                emit(Value(shouldShowCounter))
            }
            is LandaZoResponse.Error -> {
                // Default to true if config fetch fails
                emit(Value(true))
            }
        }
    }
}
