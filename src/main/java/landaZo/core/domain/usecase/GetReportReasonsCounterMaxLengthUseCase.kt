/*
 * Supplies the report-reasons counter's maximum length as a cold flow: Loading, then a Value from
 * a fresh repository config fetch. Absent values and fetch errors both resolve to 280, so
 * collectors get a limit rather than a Failure.
 */
package landaZo.core.domain.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.config.Config
import landaZo.core.domain.repository.ConfigRepository
import landaZo.core.sample.usecase.Loading
import landaZo.core.sample.usecase.Value

class GetReportReasonsCounterMaxLengthUseCase(private val repository: ConfigRepository) {
    fun execute(): Flow<Any> = flow {
        emit(Loading)
        when (val result = repository.getConfig()) {
            is LandaZoResponse.Success<Config> -> {
                val mobileSdkConfig = result.data.mobileSdk
                // A configured value is used as given, even zero. 280 applies only when mobileSdk
                // or the field is null, matching the error branch below.
                val maxLength = mobileSdkConfig?.reportReasonsCounterMaxLength ?: 280
                emit(Value(maxLength))
            }
            is LandaZoResponse.Error -> {
                // Default to 280 if config fetch fails
                emit(Value(280))
            }
        }
    }
}
