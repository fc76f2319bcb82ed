/*
 * Fetches an account's consent and reports it to a callback on whatever thread runs it. The
 * constructor used fixes the type: account first gives 0, consentApi first gives 1. Type 0
 * registers the account and checks only when CmpClient says a request is due, while type 1 always
 * checks. Both report the record read from the consentApi cache by guid, not a value returned by
 * the check.
 */
package com.quatador.mobile.privacy

import android.content.Context

/**
 * Fetches the consent of an account and reports the cached consent or the error to the callback.
 */
class ConsentCallbackRunnable : Runnable {

    /**
     * Fixed at construction to 0 or 1 and read only by run.
     */
    @JvmField
    val type: Int

    @JvmField
    val consentApi: ConsentApi

    @JvmField
    val account: PrivacyEvent?

    @JvmField
    val callback: PrivacyResultCallback?

    constructor(account: PrivacyEvent?, consentApi: ConsentApi, callback: PrivacyResultCallback) {
        // Type 0 takes a non-null callback, which run relies on through the !! below.
        type = 0
        this.account = account
        this.consentApi = consentApi
        this.callback = callback
    }

    constructor(consentApi: ConsentApi, account: PrivacyEvent?, callback: PrivacyResultCallback?) {
        type = 1
        this.consentApi = consentApi
        this.account = account
        this.callback = callback
    }

    @Override
    override fun run() {
        val exception: Exception?
        val cached: Any?
        when (type) {
            0 -> {
                val callback: PrivacyResultCallback = callback!!
                AccountUtils.registerAccount(account)
                val context: Context = consentApi.context
                if (CmpClient.shouldRequestConsent(context, account)) {
                    exception = consentApi.checkConsent(account)
                    // An error is reported only if the check failed and no record is stored. If an
                    // older record exists, for example after an earlier save, the failure is
                    // dropped and the cached record is sent.
                    if (!CmpClient.hasConsentRecord(context, account) && exception != null) {
                        callback.onError(exception)
                    } else {
                        cached = consentApi.getCachedConsentRecord(account?.getGuid())
                        callback.onSuccess(cached)
                    }
                } else {
                    cached = consentApi.getCachedConsentRecord(account?.getGuid())
                    callback.onSuccess(cached)
                }
            }
            else -> {
                exception = consentApi.checkConsent(account)
                val callback: PrivacyResultCallback? = callback
                if (exception == null) {
                    callback?.onSuccess(consentApi.getCachedConsentRecord(account?.getGuid()))
                } else {
                    callback?.onError(exception)
                }
            }
        }
    }
}
