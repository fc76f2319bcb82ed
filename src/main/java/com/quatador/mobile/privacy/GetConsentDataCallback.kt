/*
 * Turns a Didomi user-status load into a consent answer for one guid, reading only the first
 * result. With a current status, it builds consent data through DidomiManager and caches the
 * consent-required flag in shared preferences. It then reports (required, data, null). Without a
 * current status, it reports false with an error.
 */
package com.quatador.mobile.privacy

import android.content.Context
import io.didomi.sdk.models.LoadUserStatusResult
import org.json.JSONObject

internal class GetConsentDataCallback(
    val callback: (Boolean, JSONObject?, Throwable?) -> Unit,
    val guid: String
) : (Array<LoadUserStatusResult>) -> Unit {
    override fun invoke(result: Array<LoadUserStatusResult>) {
        // An empty array reports false, no data and an error rather than indexing past the end.
        if (result.isEmpty()) {
            callback(false, null, Exception("Empty result from Didomi loadUserStatuses"))
            return
        }
        val currentUserStatus = result[0].currentUserStatus
        if (currentUserStatus != null) {
            val consentData = DidomiManager.buildConsentData(currentUserStatus)
            val consentRequired = currentUserStatus.shouldUserStatusBeCollected()
            // Cache whether consent is required for this user
            val sharedPreferences = ActivityTracker.getApplication()!!.getSharedPreferences(
                "com_quatador_mobile_privacy_didomi_shared_prefs",
                Context.MODE_PRIVATE
            )
            val editor = sharedPreferences.edit()
            // The key embeds the guid, so guid abc gives is_consent_required_abc. apply updates
            // memory at once and writes to disk in the background, before the callback runs.
            editor.putBoolean("is_consent_required_$guid", consentRequired)
            editor.apply()
            callback(consentRequired, consentData, null)
        } else {
            // Combines the error name and description, falling back to UnknownError and No
            // description when either is missing.
            val error = Exception("${result[0].error?.name ?: "UnknownError"}: ${result[0].error?.description ?: "No description"}")
            DidomiManager.logDebug("_getConsentData currentUserStatus is null", error)
            callback(false, null, error)
        }
    }
}
