/*
 * Emits a loading state, then loads data once; non-null data is emitted as success, and null as an
 * error.
 */
package landaZo.core.sample.usecase

import kotlinx.coroutines.flow.FlowCollector
import landaZo.core.sample.data.repositories.SampleRepository

internal suspend fun FlowCollector<Any>.sampleExecute(
    repository: SampleRepository
) {
    emit(SampleLoadingState)
    val data: String? = repository.loadData()
    if (data != null) {
        emit(SampleSuccess(data))
    } else {
        emit(SampleError())
    }
}
