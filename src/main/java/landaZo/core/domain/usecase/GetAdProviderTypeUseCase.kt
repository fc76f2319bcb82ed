package landaZo.core.domain.usecase

import landaZo.core.domain.appenum.AdProviderType
import landaZo.core.domain.repository.AbTestGroupRepository

/** Which ad provider the spot's A/B group gives, for native (not web view) ads. */
internal class GetAdProviderTypeUseCase(
    private val repository: AbTestGroupRepository,
    private val getConfigUseCase: GetConfigUseCase,
) {
    suspend fun getAdProviderType(postId: String): AdProviderType =
        repository.getRelevantAbTestData(postId, false, getConfigUseCase.getAbTestVersions())
}
