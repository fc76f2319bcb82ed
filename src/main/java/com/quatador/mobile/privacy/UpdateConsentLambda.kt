package com.quatador.mobile.privacy

import android.content.Context
import org.json.JSONObject

/**
 * Lambda that updates consent used by inline api.
 *
 * This class executes the actual updating of the consent. It either uses the CMP
 * if the CMP SDK is initialized, or the lower level ConsentApi if it is not.
 *
 * In the CMP case the initiated datadog event is logged first, and the result is
 * passed on through an [UpdateConsentCallbackLambda].
 *
 * @property account the account that the update is for.
 * @property applicationContext the application context used to call DD events.
 * @property properties the consent event type/values to store
 * @property callback the callback to use after action completion
 */
class UpdateConsentLambda(
    private val account: PrivacyEvent,
    private val applicationContext: Context,
    private val properties: Map<ConsentEventTypeKey, ConsentEventTypeValue>,
    private val callback: ConsentCallback
) : (Boolean) -> Unit {
    override fun invoke(initedCmp: Boolean) {
        if (initedCmp) {
            // The initiated event is logged once for each CMP attempt, before any early failure
            // below.
            val eventLogger = com.datadog.trace.logger.c(24)
            eventLogger.b = account
            eventLogger.D(applicationContext, "privacy_inline_consent_update_initiated")
            val updateCallback = UpdateConsentCallbackLambda(
                applicationContext = applicationContext,
                account = account,
                properties = properties,
                callback = callback
            )
            // Delegate to CMP Client
            PrivacyUtils.logDebug("privacy-delegate", "Update Consent: $properties")
            val guid = AccountUtils.getGuid(account)
            val config = CmpClient.getCmpConfig(PrivacyDelegate.appContext, account, false)
            if (config != null) {
                // Only keys known to the CMP are forwarded, as opted-in flags
                val consents = HashMap<String, Boolean>()
                for ((key, value) in properties) {
                    // Each key goes to the CMP under its own name, and any value other than
                    // OPTED_IN counts as false.
                    val consentName = key.actual
                    if (consentName != null) {
                        // Two keys that map to the same name keep the last value in iteration
                        // order.
                        consents[consentName] = value == ConsentEventTypeValue.OPTED_IN
                    }
                }
                // If no key maps, nothing is sent to the CMP. The request fails through the same
                // callback path as a real update would.
                if (consents.isNotEmpty()) {
                    val accountEnabled = PrivacyDelegate.matchesStoredUser(account)
                    DidomiManager.didomiExecutor.execute(
                        DidomiActionTask(guid, consents, SynchronizedJsonStore(config), updateCallback, accountEnabled)
                    )
                } else {
                    updateCallback(false, IllegalArgumentException("Empty consents map"))
                }
            } else {
                // Errors here come back as allTrueRequest false plus a throwable, so the callback
                // lambda always queues a result task.
                updateCallback(false, IllegalStateException("CMP Config is null"))
            }
        } else {
            // Fallback to consent api
            val consentApi = ConsentApi.getInstance(applicationContext)
            val endpoint = "/v1/consent/inlineUpdate"
            val url = consentApi.buildConsentUrl(endpoint)
            // The metrics go initiated, success, failure, in that order, for the task to report
            // on.
            val metrics = arrayOf(
                "privacy_inline_consent_update_initiated",
                "privacy_inline_consent_update_success",
                "privacy_inline_consent_update_failure"
            )
            // The map is sent as a nested consentEvents object, keyed and valued by each entry's
            // actual string. An empty map gives an empty object.
            val data = properties?.let { properties ->
                JSONObject().apply {
                    put(
                        "consentEvents", JSONObject().apply {
                            properties.forEach { put(it.key.actual, it.value.actual) }
                        }
                    )
                }
            }
            // This path reports straight to the caller's callback and skips
            // UpdateConsentCallbackLambda.
            PrivacyThreadManager.consentUpdateThreadExecutor.value.execute(
                androidx.compose.foundation.text.ConsentUpdateTask(
                    metrics,
                    account,
                    consentApi,
                    url,
                    data,
                    callback,
                    1
                )
            )
        }
    }
}
