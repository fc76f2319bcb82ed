/*
 * Reports whether tabs are enabled as a cold flow. Each collection emits Loading, then reads the
 * cached config through GetConfigUseCase and emits one outcome.
 */
package landaZo.core.domain.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.config.Config
import landaZo.core.sample.usecase.Failure
import landaZo.core.sample.usecase.Loading
import landaZo.core.sample.usecase.Value

internal class GetIsTabsEnabledUseCase(private val getConfigUseCase: GetConfigUseCase){
    fun execute(): Flow<Any> = flow {
        emit(Loading)
        when (val result = getConfigUseCase.getCachedConfig()) {
            is LandaZoResponse.Success<Config> -> {
                val conversationConfig = result.data.conversationConfig

                // A missing conversation config means tabs are off, so Value(false) is emitted.
                // The elvis runs only in that case, because let otherwise returns the Unit from
                // emit.
                conversationConfig?.let { config ->
                    emit(Value(config.enableTabs))
                } ?: emit(Value(false))

            }
            is LandaZoResponse.Error -> {
                // Unlike the counter use cases, errors are passed on as Failure rather than
                // replaced by a default.
                emit(Failure(result.error))
            }
        }
    }
}
