package com.quatador.mobile.privacy

import android.os.ConditionVariable
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * The consent-service request of the CMP delegate: reads the user's consent data from the CMP
 * (a failure there is [didomiError]), posts it with [extraParams] to the consent service and
 * keeps the response in [response] (a failure there is [apiError]); [lock] opens when done.
 */
internal class ConsentServiceTask(
    private val user: PrivacyEvent?,
    private val didomiError: Ref.ObjectRef<IllegalStateException?>,
    private val lock: ConditionVariable,
    private val forceFetch: Boolean,
    private val extraParams: Map<String, Any?>?,
    private val response: Ref.ObjectRef<JSONObject?>,
    private val apiError: Ref.ObjectRef<Throwable?>,
    private val config: JSONObject,
) : Runnable {
    override fun run() {
        try {
            var consentData: Any? = null
            val consentResult: (Boolean, Any?, Throwable?) -> Unit = { _, data, error ->
                if (error != null) {
                    didomiError.element = IllegalStateException(error)
                } else {
                    consentData = data
                }
            }
            DidomiConsentTask(AccountUtils.getGuid(user), SynchronizedJsonStore(config), consentResult, forceFetch, 1).run()
            if (didomiError.element != null) return
            val payload = (consentData as? JSONObject) ?: JSONObject()
            extraParams?.forEach { (key, value) -> payload.put(key, value) }
            val consentApi = ConsentApi.getInstance(PrivacyDelegate.appContext)
            response.element = consentApi.postRequest(consentApi.buildConsentUrl("/e/v1/aCookieService"), user, null, payload)
        } catch (e: Throwable) {
            apiError.element = e
        } finally {
            lock.open()
        }
    }
}
