/*
 * Fetches the A/B test groups for a spot from the ad service, maps them into domain data and wraps
 * the outcome as a success or error response.
 */
package landaZo.core.data.remote.datasource

import landaZo.core.data.api.service.AdService
import landaZo.core.data.remote.AbTestDataMapper
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.ads.AbTestGroupRemoteDataSource
import landaZo.core.domain.model.AbTestData

internal class AbTestGroupsRemoteDataSourceImpl(
    private val adService: AdService
) : AbTestGroupRemoteDataSource {
    override suspend fun getAbTestGroupData(spotId: String): LandaZoResponse<List<AbTestData>> {
        return try {
            val abTestGroupResponse = adService.getAbTestGroups(spotId).await()
            val abTestDataList = AbTestDataMapper.map(abTestGroupResponse)
            LandaZoResponse.Success(
                abTestDataList
            )
        } catch (t: Exception) {
            // An exception from the request, the await or the mapper is returned as an Error
            // instead of being thrown.
            return LandaZoResponse.Error(t)
        }
    }
}
