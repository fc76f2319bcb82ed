/*
 * Picks an ad provider from A/B test groups, which are fetched from a server or reused from local
 * storage. getAbTestGroups does the shared work. It compares the stored test versions with the
 * caller's versions. It refetches when they differ or when either store is empty, and it saves
 * fresh server data locally. getRelevantAbTestData and getRelevantAdsWebViewData both call it and
 * then pick one test by name. A mutex makes the read-compare-fetch-save sequence run one caller at
 * a time.
 */
package landaZo.core.data.repository

import com.google.android.gms.ads.mediation.customevent.OWLogger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.ads.AbTestGroupLocalDataSource
import landaZo.core.data.source.ads.AbTestGroupRemoteDataSource
import landaZo.core.domain.appenum.AdProviderType
import landaZo.core.domain.model.AbTestData
import landaZo.core.domain.model.AbTestVersionData
import landaZo.core.domain.repository.AbTestGroupRepository
import landaZo.core.utils.logger.OWLogLevel

internal class AbTestGroupRepositoryImpl(
    private val abTestGroupRemoteDataSourceImpl: AbTestGroupRemoteDataSource,
    private val abTestGroupLocalDataSource: AbTestGroupLocalDataSource,
) : AbTestGroupRepository {
    /**
     * Keeps one caller's local reads, server fetch and save from interleaving with another
     * caller's reads of the same store.
     */
    private val mutex = Mutex()

    override suspend fun getRelevantAbTestData(
        spotId: String,
        isWebView: Boolean,
        versions: Set<AbTestVersionData>,
    ): AdProviderType {
        // An Error here, such as a failed fetch with nothing stored, turns ads off.
        val allTests = getAbTestGroups(spotId, versions)

        return when (allTests) {
            is LandaZoResponse.Success -> {
                // Test "55" selects the ad provider by its group
                val relevantTest = allTests.data.firstOrNull { it.testName == "55" }
                relevantTest?.group?.let {
                    // Group B depends on isWebView: "B" with isWebView true gives WEB_VIEW_ADS,
                    // and with false gives GOOGLE_ADS. Any other group, or a missing test, gives
                    // NO_ADS.
                    return when {
                        it == "A" || (it == "B" && !isWebView) ->
                            AdProviderType.GOOGLE_ADS
                        it == "B" && isWebView -> AdProviderType.WEB_VIEW_ADS
                        it == "C" -> AdProviderType.PUBMATIC_ADS
                        else -> AdProviderType.NO_ADS
                    }
                } ?: AdProviderType.NO_ADS
            }
            is LandaZoResponse.Error -> AdProviderType.NO_ADS
        }
    }

    override suspend fun getAbTestGroups(
        spotId: String,
        versions: Set<AbTestVersionData>,
    ): LandaZoResponse<List<AbTestData>> {
        mutex.withLock {
            val savedTest = abTestGroupLocalDataSource.getAbTestData()
            val savedVersions = abTestGroupLocalDataSource.getTestVersions()

            // Cached data is reused only when both are stored and the versions did not change
            val shouldGetNewTestData =
                !(savedTest.isNotEmpty() && savedVersions.isNotEmpty() && versions == savedVersions)
            // Versions are compared as sets, so stored {x} against requested {x, y} forces a
            // refetch even when test data is stored.
            OWLogger.log(OWLogLevel.DEBUG, "Should I refetch ab test configuration? - $shouldGetNewTestData")

            return if (shouldGetNewTestData) {
                OWLogger.log(OWLogLevel.DEBUG, "Fetching new test info from server")
                when (val allTestData = abTestGroupRemoteDataSourceImpl.getAbTestDataFromServer(spotId)) {
                    is LandaZoResponse.Success -> {
                        OWLogger.log(OWLogLevel.DEBUG, "Got all new test data from server, saving it locally")
                        abTestGroupLocalDataSource.saveAbTestDataList(allTestData.data)
                        allTestData
                    }
                    is LandaZoResponse.Error -> {
                        // Fall back to the stored data when the server request fails
                        if (savedTest.isNotEmpty()) {
                            return LandaZoResponse.Success(savedTest)
                        }
                        // With nothing stored, the server error goes straight to the caller.
                        allTestData
                    }
                }
            } else {
                LandaZoResponse.Success(savedTest)
            }
        }
    }

    suspend fun getRelevantAdsWebViewData(
        spotId: String,
        versions: Set<AbTestVersionData>,
    ): String? =
        when (val testData = getAbTestGroups(spotId, versions)) {
            is LandaZoResponse.Success -> {
                // Returns test "56"'s group as a raw string, or null when the test is absent or
                // the lookup failed.
                val webViewData = testData.data.firstOrNull { it.testName == "56" }
                webViewData?.group
            }
            is LandaZoResponse.Error -> null
        }

    override suspend fun saveAbTestData(data: AbTestData) {
        abTestGroupLocalDataSource.saveAbTestData(data)
    }

    override suspend fun saveTestVersions(versions: Set<AbTestVersionData>) {
        OWLogger.log(OWLogLevel.DEBUG, "Saving test versions: ${versions.toString()}")
        abTestGroupLocalDataSource.saveTestVersions(versions)
    }
}
