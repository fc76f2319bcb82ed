package expo.modules.yanalyticsrn

import com.facebook.react.bridge.ReactApplicationContext
import com.quatador.mobile.analytics.i
import com.quatador.mobile.privacy.d2
import com.quatador.mobile.privacy.v0
import com.evnolin.mobile.acookieprovider.h
import com.yahoo.ynews.nativeidentity.CookieChangeListener
import expo.modules.kotlin.exception.Exceptions
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class ConsentModule : Module() {
    companion object {
        private fun ConsentModule.requireReactContext(): ReactApplicationContext =
            appContext.reactContext ?: throw Exceptions.ReactContextLost()
    }

    /**
     * Non-null only while JS observes onConsentChange; the null check on start prevents
     * registering a second listener.
     */
    private var accountListener: i? = null
    private var cookieListener: CookieChangeListener? = null

    override fun definition() = ModuleDefinition {
        Name("YAConsent")

        Events("onConsentChange", "onACookieChange")

        AsyncFunction("getConsent") {
            // Rejects with ReactContextLost when the React context is gone instead of throwing a
            // null error.
            requireReactContext().let { context ->
                val consentUri = d2.h_2.l(context)
                val consent = consentUri.i()
                val record = consent.b ?: emptyMap<Any?, Any?>()
                mapOf(
                    "record" to record,
                    "isGDPR" to consent.f(),
                    "guid" to consent.a,
                )
            }
        }

        AsyncFunction("getIdentity") {
            requireReactContext().let { context ->
                val deviceIds = h.d(context)
                val consentUri = d2.h_2.l(context)
                val guid = consentUri.i().a
                // Without a guid, no sid lookup is made and sid resolves as null.
                val sid: String? = if (guid.isNullOrEmpty()) {
                    null
                } else {
                    v0.s(
                        deviceIds.a, v0.m(guid, "sid"), null
                    )
                }
                mapOf(
                    "sid" to sid,
                    "bid" to deviceIds.o(),
                )
            }
        }

        AsyncFunction("getGeoIdentifiers") {
            requireReactContext().let { context ->
                val deviceIds = h.d(context)
                val acookieObj = deviceIds.e()
                // Ends up with zero, one or two entries; each getter below may return null, and
                // that cookie is then left out.
                val cookies = mutableListOf<Map<String, String>>()
                acookieObj.a()?.let { cookie ->
                    cookies += mapOf("name" to cookie.name, "value" to cookie.value)
                }
                acookieObj.c()?.let { cookie ->
                    cookies += mapOf("name" to cookie.name, "value" to cookie.value)
                }
                mapOf("cookies" to cookies)
            }
        }

        OnStartObserving("onConsentChange") {
            if (accountListener == null) {
                val listener = i(this@ConsentModule)
                accountListener = listener
                d2.h_2.l(requireReactContext())
                    .u(listener)
            }
        }

        OnStopObserving("onConsentChange") {
            accountListener?.let { listener ->
                val consentObj = d2.h_2.l(requireReactContext())
                // Removal happens only if the listener is still present, so a repeated stop does
                // nothing extra.
                if (listener in consentObj.c_2) {
                    consentObj.c_2.remove(listener)
                }
            }
            // Cleared in every case so the next start observation registers a new listener.
            accountListener = null
        }

        OnStartObserving("onACookieChange") {
            if (cookieListener == null) {
                // The event carries no payload; JS has to call getGeoIdentifiers to read the new
                // values.
                val listener = CookieChangeListener {
                    sendEvent("onACookieChange")
                }
                cookieListener = listener
                h.d(requireReactContext())
                    .a(listener)
            }
        }

        OnStopObserving("onACookieChange") {
            cookieListener?.let { listener ->
                h.d(requireReactContext())
                    .w(listener)
            }
            // Cleared in every case so the next start observation registers a new listener.
            cookieListener = null
        }
    }
}
