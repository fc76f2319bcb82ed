/*
 * Declares the A/B test calls: fetching the groups for a set of test versions, picking the ad
 * provider from them, and saving a group or the versions. The two defaults only forward, to
 * getAbTestGroups and saveTestVersions.
 */
package landaZo.core.domain.repository

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.appenum.AdProviderType
import landaZo.core.domain.model.AbTestData
import landaZo.core.domain.model.AbTestVersionData

internal interface AbTestGroupRepository {
    /**
     * isWebView picks web view ads over native ones; GetAdProviderTypeUseCase always passes false.
     */
    suspend fun getRelevantAbTestData(spotId: String, isWebView: Boolean, versions: Set<AbTestVersionData>): AdProviderType
    suspend fun getAbTestGroups(spotId: String, versions: Set<AbTestVersionData>): LandaZoResponse<List<AbTestData>>
    suspend fun saveAbTestData(data: AbTestData)
    suspend fun saveTestVersions(versions: Set<AbTestVersionData>)

    /** Fetches the spot's groups for these test versions, which keeps them locally. */
    suspend fun saveAbTestGroups(spotId: String, versions: Set<AbTestVersionData>) {
        getAbTestGroups(spotId, versions)
    }

    suspend fun storeAbTestVersions(versions: Set<AbTestVersionData>) = saveTestVersions(versions)
}
