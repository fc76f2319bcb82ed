/*
 * Fetches and saves an account's consent record, then opens lock so a thread waiting on it can
 * read the outcome from isSuccess and error. Those refs are written before every lock.open, either
 * on the early return or in the finally block. The request goes through PrivacyDelegate when its
 * delegate path applies and the account matches the stored user; otherwise postRequest sends it to
 * /v1/consentRecord.
 */
package com.quatador.mobile.privacy

import android.content.Context
import android.os.ConditionVariable
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Runnable for fetching Consent Record on a background thread
 */
class ConsentFetchRunnable(
    @JvmField val forceRefresh: Boolean,
    @JvmField val consentApi: ConsentApi,
    @JvmField val account: PrivacyEvent?,
    @JvmField val isSuccess: Ref.BooleanRef,
    @JvmField val lock: ConditionVariable,
    @JvmField val required: Boolean,
    @JvmField val error: Ref.ObjectRef<Throwable?>
) : Runnable {
    @Suppress("TooGenericExceptionCaught")
    @Override
    override fun run() {
        val context: Context = consentApi.context
        // Without forceRefresh, and with no refresh due, this counts as success. The lock is
        // opened here because the finally below is never reached.
        if (!forceRefresh && !CmpClient.shouldRefreshConsent(context, account, true)) {
            isSuccess.element = true
            lock.open()
            return
        }
        // Taken before the request and passed to saveConsentRecord along with the response.
        val fetchStartTime: Long = System.currentTimeMillis()
        try {
            // Declared outside the inner try so the catch can pick the failure event. It stays
            // false if building the params throws.
            var useCmpDelegate = false
            try {
                val params: MutableMap<String, String> = buildConsentParams(context)
                useCmpDelegate = PrivacyDelegate.useCmpDelegate(
                    context,
                    account
                ) && PrivacyDelegate.matchesStoredUser(account)
                val consents: JSONObject?
                if (useCmpDelegate) {
                    consents = PrivacyDelegate.makeConsentServiceRequest(
                        account,
                        params,
                        forceRefresh
                    )
                    // A null response skips trap handling, and any trap failure is swallowed so
                    // the record is still saved.
                    consents?.let {
                        try {
                            consentApi.handleTrapsResponse(
                                account,
                                it,
                                com.facebook.imagepipeline.cache.h(consentApi, account)
                            )
                        } catch (ignored: Exception) {
                            // ignore and proceed to save record
                        }
                    }
                } else {
                    consents = consentApi.postRequest(
                        consentApi.buildConsentUrl("/v1/consentRecord"),
                        account,
                        params,
                        null
                    )
                }
                // required forces success even when the save reports false: a false save with
                // required true gives true.
                isSuccess.element =
                    consentApi.saveConsentRecord(account, consents, fetchStartTime) || required
            } catch (e: Exception) {
                e.message
                consentApi.refreshPrivacyControls(account)
                // Only network failures reach error. Other exceptions leave error as it was and
                // only clear isSuccess.
                if (e is NetworkManager.NetworkException) {
                    error.element = e
                }
                if (useCmpDelegate) {
                    val log = com.datadog.trace.logger.c(24)
                    log.b = account
                    log.F(context, "privacy_consent_service_failure", e)
                } else {
                    val log = com.datadog.trace.logger.c(24)
                    log.b = account
                    log.F(context, "privacy_fetch_consent_record_failure", e)
                }
                isSuccess.element = false
            }
        } finally {
            lock.open() // open condition lock for another thread to proceed
        }
    }

    private fun buildConsentParams(context: Context): MutableMap<String, String> {
        val params = LinkedHashMap<String, String>()
        params[PrivacyLocaleDefaults.brand] = account?.getAction() ?: ""
        params[PrivacyLocaleDefaults.isTvApp] = PrivacyUtils.isTelevision(context).toString()
        return params
    }
}
