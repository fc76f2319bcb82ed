package landaZo.core.data.repository

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.ads.AdsDataSource
import landaZo.core.data.source.ads.AdsLocalDataSource
import landaZo.core.domain.model.AdConfig
import landaZo.core.domain.repository.AdsRepository

internal class AdsRepositoryImpl(
    private val adsRemoteDataSourceImpl: AdsDataSource,
    private val adsLocalDataSource: AdsLocalDataSource,
    private val validationTimeHandler: ValidationTimeHandler
) : AdsRepository {
    /**
     * Serializes both cache reads and remote fetches so concurrent callers never fetch and save
     * the config at the same time.
     */
    private val mutex = Mutex()

    /** The conversations in which an interstitial was shown, for this process. */
    private val shownInterstitials = mutableSetOf<String>()

    /**
     * Fetches the ad configuration from the remote data source based on the given key.
     * If the ad configuration is not found in cache, it will make the remote call and save the data on success.
     * If the ad configuration is found in cache but is older than expected validation time, the data will be fetched.
     * If the ad configuration is found in cache and is still within validation time, the cache will be used.
     */
    override suspend fun getAdConfigData(key: String): LandaZoResponse<AdConfig> =
        mutex.withLock {
            val existingConfig = adsLocalDataSource.getAdConfig()
            if (existingConfig != null) {
                val lastRefreshedTime = existingConfig.lastRefreshedTime
                // validationTime is in seconds and is scaled to milliseconds before adding to the
                // stored timestamp; for example, 600 gives a window of 600000 ms after the last
                // refresh.
                val isStillValid = validationTimeHandler.validationTime * 1000L + lastRefreshedTime > System.currentTimeMillis()
                if (isStillValid) {
                    return@withLock LandaZoResponse.Success(existingConfig)
                }
            }
            // Reached when there is no cached config or it has expired; a failed response is
            // returned as is and leaves the stale cache untouched.
            adsRemoteDataSourceImpl.getAdConfig(key).also { apiResponse ->
                if (apiResponse is LandaZoResponse.Success) {
                    // Only a successful response replaces the cache, which resets the validity
                    // window measured by lastRefreshedTime.
                    adsLocalDataSource.saveAdConfig(apiResponse.data)
                }
            }
        }

    /**
     * Stores the ads key in the local data source.
     */
    override suspend fun storeAdsKey(key: String) {
        adsLocalDataSource.saveAdsKey(key)
    }

    /**
     * Fetches the ad configuration data from the remote data source using the provided [key].
     * If the fetch is successful, the configuration data is saved into the local data source.
     * If the fetch fails, it will return the local data (if available).
     */
    override suspend fun fetchAdConfigData(key: String): LandaZoResponse<AdConfig> =
        mutex.withLock {
            loadAdConfigAndSaveLocally(key)
        }

    /**
     * Takes no lock itself; callers that need serialization must go through fetchAdConfigData.
     */
    suspend fun loadAdConfigAndSaveLocally(key: String): LandaZoResponse<AdConfig> =
        when (val apiResponse = adsRemoteDataSourceImpl.getAdConfig(key)) {
            is LandaZoResponse.Success -> {
                adsLocalDataSource.saveAdConfig(apiResponse.data)
                apiResponse
            }
            is LandaZoResponse.Error -> {
                // On a remote error, any cached config is returned as a success regardless of its
                // age.
                val localData = adsLocalDataSource.getAdConfig()
                if (localData != null) {
                    LandaZoResponse.Success(localData)
                } else {
                    apiResponse
                }
            }
        }

    /**
     * Removes the cached Ads config object from local data source
     */
    override fun clearLocalAdConfig() = adsLocalDataSource.clearAdConfig()

    override suspend fun hasAdConfig(key: String): Boolean = adsLocalDataSource.hasAdConfig(key)

    override suspend fun hasShownInterstitial(key: String): Boolean = key in shownInterstitials

    override suspend fun markInterstitialAsShown(key: String) {
        shownInterstitials.add(key)
    }
}
