package landaZo.core.domain.usecase

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.AbTestData
import landaZo.core.domain.repository.AbTestGroupRepository

/** The spot's A/B groups for the test versions of the cached config; none when they can't be had. */
internal class GetAbTestGroupUseCase(
    private val repository: AbTestGroupRepository,
    private val getConfigUseCase: GetConfigUseCase,
) {
    suspend fun getAbTestGroups(postId: String): List<AbTestData> =
        when (val groups = repository.getAbTestGroups(postId, getConfigUseCase.getAbTestVersions())) {
            is LandaZoResponse.Success -> groups.data
            is LandaZoResponse.Error -> emptyList()
        }
}
