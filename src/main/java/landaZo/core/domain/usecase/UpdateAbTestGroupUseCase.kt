package landaZo.core.domain.usecase

import landaZo.core.domain.model.AbTestData
import landaZo.core.domain.repository.AbTestGroupRepository

/** Puts the spot in the given group of a test. */
internal class UpdateAbTestGroupUseCase(private val repository: AbTestGroupRepository) {
    suspend fun execute(data: AbTestData) = repository.saveAbTestData(data)
}
