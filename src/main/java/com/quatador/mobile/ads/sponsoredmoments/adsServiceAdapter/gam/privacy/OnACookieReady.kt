/*
 * Suspends the caller until one UPS request for the axid finishes, resuming with Unit on success
 * and failure alike, so callers learn only that the attempt ended. It reads the iab, gpp and
 * gppSid consent entries and a count from the privacy objects. It adds the US privacy string
 * stored in the app's package-named shared preferences, logs a requested event, then fires the
 * request. The callback is built before makeRequest so that whichever outcome arrives can resume
 * the continuation.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.privacy

import android.content.Context
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.client.UPSRequestForAXID
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.response.GenericResponse
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.status.ApiRequestStatus
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.status.UPSError
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils.GAMUtils
import com.quatador.mobile.privacy.j0
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal suspend fun onACookieReady(context: Context) = suspendCoroutine<Unit> { onACookieResult ->
    val privacyManager = j0.w(context)
    val userConsent = privacyManager.b()
    val appLaunchCount = userConsent.b()
    val consentData = userConsent.b
    val currentGdprConsent: String = consentData["iab"] ?: ""
    val currentGppConsent: String = consentData["gpp"] ?: ""
    // A missing section id, or one that is not an integer, becomes 0.
    val currentGppSectionId: Int = consentData["gppSid"]?.toIntOrNull() ?: 0
    val sharedPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    val currentIabUsPrivacyString: String = sharedPreferences.getString("IABUSPrivacy_String", "") ?: ""
    val upsRequest = UPSRequestForAXID(
        appLaunchCount,
        currentGdprConsent,
        currentGppConsent,
        currentGppSectionId,
        currentIabUsPrivacyString,
        object : ApiRequestStatus {
            // Both callbacks resume the same continuation, so the request must report exactly one
            // outcome; a second resume throws IllegalStateException.
            override fun onSuccess(response: GenericResponse) {
                onACookieResult.resume(Unit)
            }

            override fun onFailure(error: UPSError?) {
                onACookieResult.resume(Unit)
            }
        })

    val gamEventMap = hashMapOf<String, Any>(
        Pair("a3Cookie", ""),
        Pair("gdprConsent", currentGdprConsent),
        Pair("usPrivacy", currentIabUsPrivacyString)
    )
    GAMUtils.logEvent(GAMUtils.GAMEvents.GAM_UPS_REQUESTED, gamEventMap)

    upsRequest.makeRequest()
}
