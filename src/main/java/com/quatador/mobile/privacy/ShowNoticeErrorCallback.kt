/*
 * Final show-notice step: once initialization answers, it reports whether DidomiManager finds
 * consent required for the guid, config and main-user flag, then opens the lock.
 */
package com.quatador.mobile.privacy

import android.os.ConditionVariable
import io.didomi.sdk.Didomi

internal class ShowNoticeErrorCallback(
    private val callback: (Boolean, Throwable?) -> Unit,
    private val guid: String,
    private val config: DidomiConfig,
    private val isMainUser: Boolean,
    private val noticeError: Throwable?,
    private val lock: ConditionVariable,
) : (Didomi?, Throwable?) -> Unit {
    override fun invoke(didomiInstance: Didomi?, error: Throwable?) {
        val userRequiresConsent = DidomiManager.isConsentRequired(guid, config, isMainUser)
        // Prefers the earlier notice error. For example, notice error null and init error E gives
        // E, while both set gives the notice error.
        callback.invoke(userRequiresConsent, noticeError ?: error)
        lock.open()
    }
}
