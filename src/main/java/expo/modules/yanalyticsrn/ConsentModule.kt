/*
 * Provides the YAConsent module, which reads consent and identity data from the privacy store and
 * the A-cookie provider and returns each result as a plain map. Every call first gets the React
 * context and throws ReactContextLost when it is gone. Two listener fields track event
 * subscriptions. Starting observation creates and registers a listener only when none exists, so
 * repeated starts add no duplicates. Stopping unregisters that same instance and clears the field,
 * so the next start creates a fresh one.
 */
package expo.modules.yanalyticsrn

import com.facebook.react.bridge.ReactApplicationContext
import com.quatador.mobile.analytics.ComScoreConsentManager
import com.quatador.mobile.privacy.CmpClient
import com.quatador.mobile.privacy.PrivacyApiClient
import com.evnolin.mobile.acookieprovider.ACookieProvider
import com.yahoo.ynews.nativeidentity.CookieChangeListener
import expo.modules.kotlin.exception.Exceptions
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class ConsentModule : Module() {
    companion object {
        /**
         * Throwing here instead of returning null lets every caller fail with the same coded
         * error.
         */
        private fun ConsentModule.requireReactContext(): ReactApplicationContext =
            appContext.reactContext ?: throw Exceptions.ReactContextLost()
    }

    /**
     * Non-null only while onConsentChange is being observed, and this exact instance is what the
     * stop handler removes.
     */
    private var accountListener: ComScoreConsentManager? = null
    private var cookieListener: CookieChangeListener? = null

    override fun definition() = ModuleDefinition {
        Name("YAConsent")

        Events("onConsentChange", "onACookieChange")

        AsyncFunction("getConsent") {
            requireReactContext().let { context ->
                val consentUri = PrivacyApiClient.executorHolder.getPrivacyStore(context)
                val consent = consentUri.getCurrentConsentRecord()
                val record = consent.consentRecordMap
                // The "guid" key carries the record's regionCode, the same value getIdentity uses
                // to build the sid key.
                mapOf(
                    "record" to record,
                    "isGDPR" to consent.isGdprJurisdiction,
                    "guid" to consent.regionCode,
                )
            }
        }

        AsyncFunction("getIdentity") {
            requireReactContext().let { context ->
                val deviceIds = ACookieProvider.getInstance(context)
                val consentUri = PrivacyApiClient.executorHolder.getPrivacyStore(context)
                val guid = consentUri.getCurrentConsentRecord().regionCode
                // A null or empty regionCode skips the lookup entirely, so sid is null.
                val sid: String? = if (guid.isNullOrEmpty()) {
                    null
                } else {
                    // The key is built from the regionCode plus "sid", and the null default means
                    // a missing entry also yields null.
                    CmpClient.getPrivacyString(
                        context, CmpClient.buildGuidKey(guid, "sid"), null
                    )
                }
                mapOf(
                    "sid" to sid,
                    "bid" to deviceIds.getDeviceBid(),
                )
            }
        }

        AsyncFunction("getGeoIdentifiers") {
            requireReactContext().let { context ->
                val deviceIds = ACookieProvider.getInstance(context)
                val acookieObj = deviceIds.getCurrentCookie()
                // Holds zero to two entries, a1 before a3; absent cookies are skipped, so
                // JavaScript gets a shorter list rather than null values.
                val cookies = mutableListOf<Map<String, String>>()
                acookieObj.a1CookieHttpCookie?.let { cookie ->
                    cookies += mapOf("name" to cookie.name, "value" to cookie.value)
                }
                acookieObj.a3CookieHttpCookie?.let { cookie ->
                    cookies += mapOf("name" to cookie.name, "value" to cookie.value)
                }
                mapOf("cookies" to cookies)
            }
        }

        OnStartObserving("onConsentChange") {
            if (accountListener == null) {
                val listener = ComScoreConsentManager(this@ConsentModule)
                accountListener = listener
                PrivacyApiClient.executorHolder.getPrivacyStore(requireReactContext())
                    .addAccountConsentListener(listener)
            }
        }

        OnStopObserving("onConsentChange") {
            accountListener?.let { listener ->
                val consentObj = PrivacyApiClient.executorHolder.getPrivacyStore(requireReactContext())
                // Removes the listener only if it is still registered.
                if (listener in consentObj.accountConsentListeners) {
                    consentObj.accountConsentListeners.remove(listener)
                }
            }
            // Cleared even when no listener existed, so the next start always registers a new one.
            accountListener = null
        }

        OnStartObserving("onACookieChange") {
            if (cookieListener == null) {
                val listener = CookieChangeListener(this@ConsentModule, 1)
                cookieListener = listener
                ACookieProvider.getInstance(requireReactContext())
                    .addObserver(listener)
            }
        }

        // Unregisters the stored observer, if any, from the provider it was added to.
        OnStopObserving("onACookieChange") {
            cookieListener?.let { listener ->
                ACookieProvider.getInstance(requireReactContext())
                    .removeObserver(listener)
            }
            cookieListener = null
        }
    }
}
