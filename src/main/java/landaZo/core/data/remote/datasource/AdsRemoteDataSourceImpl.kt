/*
 * Requests the ad configuration for a spot, sending the current local weekday name and hour with
 * the request. A successful HTTP response is converted to the domain AdConfig. A failed one
 * becomes a server error exception carrying the status code, message and error body. Any thrown
 * exception is returned as an Error result.
 */
package landaZo.core.data.remote.datasource

import java.util.Calendar
import landaZo.common.exceptions.SPServerErrorException
import landaZo.core.data.api.service.AdService
import landaZo.core.data.remote.model.AdConfigRequest
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.ads.AdsDataSource
import landaZo.core.domain.model.AdConfig

internal class AdsRemoteDataSourceImpl(
    private val adService: AdService
) : AdsDataSource {
    private val weekdaysNames =
        listOf("sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday")

    override suspend fun getAdConfigData(spotId: String): LandaZoResponse<AdConfig> {
        return try {
            // DAY_OF_WEEK starts at 1 (Sunday)
            val calendar = Calendar.getInstance()
            // Subtracting one maps Calendar's 1..7 range onto list indexes 0..6; Wednesday is 4,
            // giving index 3, "wednesday".
            val currentDayNumber = calendar.get(Calendar.DAY_OF_WEEK) - 1
            val currentDayLabel = weekdaysNames[currentDayNumber]
            // HOUR_OF_DAY is the 24-hour value 0..23 in the default time zone, so 3 PM is sent as
            // 15.
            val currentHour = calendar.get(Calendar.HOUR_OF_DAY)
            val adConfigRequest = AdConfigRequest(
                day = currentDayLabel,
                hour = currentHour
            )

            val adConfigResponse = adService.getAdsConfig(spotId, adConfigRequest).await()

            return if (adConfigResponse.isSuccessful) {
                LandaZoResponse.Success(adConfigResponse.body()!!.toAdConfig())
            } else {
                LandaZoResponse.Error(
                    SPServerErrorException(
                        code = adConfigResponse.code(),
                        errorMessage = adConfigResponse.message(),
                        errorBody = adConfigResponse.errorBody()
                    )
                )
            }
        } catch (t: Exception) {
            return LandaZoResponse.Error(t)
        }
    }
}
