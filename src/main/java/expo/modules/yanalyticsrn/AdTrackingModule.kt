/*
 * Provides the YAATT module, where the iOS tracking and identifier calls reject with
 * ERR_ATT_UNSUPPORTED and getAdvertisingInfo returns the Google advertising ID and
 * limit-ad-tracking flag as a map. That lookup blocks, so it runs on a single background thread
 * rather than on the calling thread. Once Play services is reported missing, a flag makes later
 * calls reject at once without queuing work. The executor is shut down when the module is
 * destroyed.
 */
package expo.modules.yanalyticsrn

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import expo.modules.kotlin.Promise
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.util.concurrent.Executors

class AdTrackingModule : Module() {
    companion object {
        /**
         * Builds the message from the operation, e.g. "App Tracking Transparency is only available
         * on iOS".
         */
        private fun AdTrackingModule.unsupportedPlatformError(
            operation: String
        ) = CodedException(
            "ERR_ATT_UNSUPPORTED",
            "$operation is only available on iOS",
            null
        )
    }

    /**
     * Written on the executor thread and read on the calling thread, hence volatile; it is never
     * reset, so it lasts for the module instance's lifetime.
     */
    @Volatile
    private var playServicesUnavailable = false

    /**
     * One thread means lookups run one at a time in submission order.
     */
    private val executor = Executors.newSingleThreadExecutor()

    override fun definition() = ModuleDefinition {
        Name("YAATT")

        AsyncFunction("getTrackingAuthorizationStatus") {
            throw unsupportedPlatformError("App Tracking Transparency")
        }

        AsyncFunction("getAdvertisingIdentifier") {
            throw unsupportedPlatformError("The advertising identifier (IDFA)")
        }
        AsyncFunction("getIdentifierForVendor") {
            throw unsupportedPlatformError("identifierForVendor (IDFV)")
        }

        AsyncFunction("getAdvertisingInfo") { promise: Promise ->
            if (playServicesUnavailable) {
                promise.reject(
                    CodedException(
                        "ERR_AD_INFO_UNAVAILABLE",
                        "Google Play services is not available on this device",
                        null
                    )
                )
            } else {
                executor.execute {
                    try {
                        // A missing React context makes the !! throw, which the generic catch
                        // turns into an ERR_ADVERTISING_IDENTIFIER rejection.
                        val info = AdvertisingIdClient.getAdvertisingIdInfo(appContext.reactContext!!)
                        promise.resolve(
                            mapOf(
                                "advertisingId" to info.id,
                                "isLimitAdTrackingEnabled" to info.isLimitAdTrackingEnabled
                            )
                        )
                    } catch (e: GooglePlayServicesNotAvailableException) {
                        // This more specific catch must come before the Exception catch for the
                        // flag to be set.
                        playServicesUnavailable = true
                        promise.reject(
                            CodedException(
                                "ERR_AD_INFO_UNAVAILABLE",
                                "Google Play services is not available on this device",
                                e
                            )
                        )
                    } catch (e: Exception) {
                        promise.reject("ERR_ADVERTISING_IDENTIFIER", e.message ?: "Unknown error", e)
                    }
                }
            }
        }

        OnDestroy {
            // Interrupts a running lookup and drops any queued ones.
            executor.shutdownNow()
        }
    }
}
