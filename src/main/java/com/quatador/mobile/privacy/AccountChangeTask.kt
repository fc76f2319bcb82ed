package com.quatador.mobile.privacy

/**
 * Runs after the current account is set: when it changed, the consent listeners are told the
 * new account's consent record.
 */
internal class AccountChangeTask(
    private val consentApi: ConsentApi,
    private val account: PrivacyEvent?,
    private val isAccountChanged: Boolean,
) : Runnable {
    override fun run() {
        if (isAccountChanged) {
            consentApi.notifyConsentRecordChanged(account)
        }
    }
}
