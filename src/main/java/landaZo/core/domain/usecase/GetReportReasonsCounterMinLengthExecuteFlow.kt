/*
 * Emits a loading state, then the report-reason minimum extra-text length from config.
 */
package landaZo.core.domain.usecase

import kotlinx.coroutines.flow.flow
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.config.Config
import landaZo.core.sample.usecase.SampleLoadingState
import landaZo.core.sample.usecase.SampleSuccess

internal fun GetReportReasonsCounterMinLengthUseCase.executeFlow(params: GetReportReasonsParams) =
    flow {
        emit(SampleLoadingState)
        when (val response = configRepository.getConfig()) {
            is LandaZoResponse.Success -> {
                // A missing shared section or value gives 10.
                val minLen = response.data.shared?.reportReasonsMinimumAdditionalTextLength ?: 10
                // Values below 1 clamp to 1, so -5 gives 1.
                emit(SampleSuccess(if (minLen < 1) 1 else minLen))
            }

            is LandaZoResponse.Error -> {
                // A config error still emits success with 10, never an error.
                emit(SampleSuccess(10))
            }
        }
    }
