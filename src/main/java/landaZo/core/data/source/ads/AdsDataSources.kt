/*
 * Data sources for the ad config and the A/B test groups. The remote interfaces fetch per spot and
 * wrap results in LandaZoResponse, and each gives its fetch a second name through a default method
 * that forwards to the first. The local implementations keep the last saved values in memory.
 */
package landaZo.core.data.source.ads

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.AbTestData
import landaZo.core.domain.model.AbTestVersionData
import landaZo.core.domain.model.AdConfig

internal interface AdsDataSource {
    suspend fun getAdConfigData(spotId: String): LandaZoResponse<AdConfig>
    /**
     * Defaults to getAdConfigData, so an implementation needs to supply only that.
     */
    suspend fun getAdConfig(spotId: String): LandaZoResponse<AdConfig> = getAdConfigData(spotId)
}

internal interface AdsLocalDataSource {
    fun getAdConfig(): AdConfig?
    fun saveAdConfig(config: AdConfig)
    fun saveAdsKey(key: String)
    fun clearAdConfig()
    fun hasAdConfig(key: String): Boolean
}

/**
 * Keeps the ad config in memory, under the key it was saved for.
 */
internal class AdsLocalDataSourceImpl : AdsLocalDataSource {
    private var config: AdConfig? = null
    private var key: String? = null

    override fun getAdConfig(): AdConfig? = config

    override fun saveAdConfig(config: AdConfig) {
        this.config = config
    }

    override fun saveAdsKey(key: String) {
        this.key = key
    }

    override fun clearAdConfig() {
        config = null
    }

    /**
     * True only when a config is held and the key last saved equals key. If saveAdConfig is called
     * without saveAdsKey, the key stays null and this is false for every key. clearAdConfig leaves
     * the key in place, so saving a config again brings back true for that same key.
     */
    override fun hasAdConfig(key: String): Boolean = config != null && this.key == key
}

internal interface AbTestGroupRemoteDataSource {
    suspend fun getAbTestGroupData(spotId: String): LandaZoResponse<List<AbTestData>>
    suspend fun getAbTestDataFromServer(spotId: String) = getAbTestGroupData(spotId)
}

internal interface AbTestGroupLocalDataSource {
    fun getAbTestData(): List<AbTestData>
    fun getTestVersions(): Set<AbTestVersionData>
    fun saveAbTestDataList(data: List<AbTestData>)
    fun saveAbTestData(data: AbTestData)
    fun saveTestVersions(versions: Set<AbTestVersionData>)
}

/**
 * Keeps the spot's A/B test groups and the test versions they were fetched for in memory; a saved
 * group replaces the one of the same test.
 */
internal class AbTestGroupLocalDataSourceImpl : AbTestGroupLocalDataSource {
    private var groups: List<AbTestData> = emptyList()
    private var versions: Set<AbTestVersionData> = emptySet()

    override fun getAbTestData(): List<AbTestData> = groups

    override fun getTestVersions(): Set<AbTestVersionData> = versions

    override fun saveAbTestDataList(data: List<AbTestData>) {
        groups = data
    }

    override fun saveAbTestData(data: AbTestData) {
        // Drops every group with data's testName and appends data at the end; e.g. [a:x, b:y]
        // saved with a:z gives [b:y, a:z].
        groups = groups.filter { it.testName != data.testName } + data
    }

    override fun saveTestVersions(versions: Set<AbTestVersionData>) {
        this.versions = versions
    }
}
