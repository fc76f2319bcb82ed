package com.quatador.mobile.privacy

import android.content.Context

/**
 * Lambda that is called when an inline consent event has been finished (or aborted).
 *
 * The result is handled by a [ConsentResultTask] on the consent update executor.
 *
 * @see ConsentResultTask
 *
 * @property applicationContext application context
 * @property account account
 * @property properties properties for the inline event
 * @property callback callback instance
 */
class UpdateConsentCallbackLambda(
    private val applicationContext: Context,
    private val account: PrivacyEvent,
    private val properties: Map<ConsentEventTypeKey, ConsentEventTypeValue>,
    private val callback: ConsentCallback
) : (Boolean, Throwable?) -> Unit {
    /**
     * Both outcomes, an error or a success, are handed to the executor, so the callback never runs
     * on the caller's thread.
     */
    override fun invoke(allTrueRequest: Boolean, error: Throwable?) {
        // error is null on success. allTrueRequest is passed through as it was received.
        PrivacyThreadManager.consentUpdateThreadExecutor.value.execute(
            PrivacyTask2(
                error,
                allTrueRequest,
                applicationContext,
                account,
                properties,
                callback
            )
        )
    }
}
