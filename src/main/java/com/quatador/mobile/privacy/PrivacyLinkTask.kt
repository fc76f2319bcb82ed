/*
 * Resolves one of three partner privacy links for a request and reports it through the request's
 * callback, with kind 0, 1 or any other value choosing the handler. Each handler follows the same
 * order. It fetches the consent record when none is stored or a refresh is due, then reads the
 * cached record for the account's guid. It checks that the record's jurisdiction and the carrier
 * or state allow the link, then picks a Spanish or default-language page. A failed check or any
 * Exception goes to onError instead of onReady, and a null callback drops the outcome.
 */
package com.quatador.mobile.privacy

import android.net.Uri
import java.util.Locale

/**
 * request supplies the context, account, carrier and callback; kind is fixed at construction, so
 * every run of one task resolves the same link.
 */
class PrivacyLinkTask(
    val request: PrivacyRequest,
    val kind: Int
) : Runnable {
    override fun run() {
        // The kind selects which partner privacy link is resolved; any other value resolves the CA notice.
        when (kind) {
            0 -> handleCarrierChoices()
            1 -> handleWa()
            else -> handlePrivacyChoices()
        }
    }

    private fun handleCarrierChoices() {
        val callback = request.callback
        val account: PrivacyEvent = request.account
        // Only Exception is caught, so an Error thrown inside escapes run().
        try {
            val manager = ConsentApi.getInstance(request.context)
            val hasConsent: Boolean =
                CmpClient.hasConsentRecord(request.context, account)
            // The fetch runs only when no record is stored or CmpClient reports it due for
            // refresh, so the cached read below always follows a fetch in those cases.
            if (!hasConsent
                || CmpClient.shouldRefreshConsent(request.context, account, false)
            ) {
                manager.fetchConsentRecord(account)
            }
            val isCalifornia =
                manager.getCachedConsentRecord(AccountUtils.getGuid(account)).isCcpaJurisdiction
            val carrier = request.carrier
            // Both conditions are required. A null carrier fails the case-insensitive match and
            // lands in onError, just like a record outside the CCPA jurisdiction.
            if (!isCalifornia || !"att".equals(carrier, ignoreCase = true)) {
                throw IllegalStateException("Should not show your ExampleCarrier privacy choices link")
            }
            // An empty default-locale language falls back to PrivacyLocaleDefaults.languageCode;
            // only a result equal to es selects the Spanish page.
            var lang = Locale.getDefault().language
            if (lang.isNullOrEmpty()) {
                lang = PrivacyLocaleDefaults.languageCode
            }
            val uri = if (lang == Locale("es").language) {
                Uri.parse("https://www.carrier.example/es-us/support/article/wireless/000094853")
            } else {
                Uri.parse("https://www.carrier.example/support/article/wireless/000094853")
            }
            // buildUpon yields a Uri.Builder preloaded with the chosen page, which is what the
            // PrivacyLink wrapper receives.
            callback?.onReady(com.google.android.exoplayer2.PrivacyLink(uri.buildUpon()))
        } catch (e: Exception) {
            callback?.onError(e)
        }
    }

    private fun handleWa() {
        val callback = request.callback
        val account: PrivacyEvent = request.account
        try {
            val manager = ConsentApi.getInstance(request.context)
            val hasConsent: Boolean =
                CmpClient.hasConsentRecord(request.context, account)
            if (!hasConsent
                || CmpClient.shouldRefreshConsent(request.context, account, false)
            ) {
                manager.fetchConsentRecord(account)
            }
            val consent =
                manager.getCachedConsentRecord(AccountUtils.getGuid(account))
            // This handler checks the record's state instead of the carrier. It needs the CCPA
            // jurisdiction and a state of WA in any letter case; a null state fails the match.
            if (!consent.isCcpaJurisdiction || !"WA".equals(consent.state, ignoreCase = true)) {
                throw IllegalStateException("Should not show WA consumer health privacy policy link")
            }
            var lang = Locale.getDefault().language
            if (lang.isNullOrEmpty()) {
                lang = PrivacyLocaleDefaults.languageCode
            }
            val uri = if (lang == Locale("es").language) {
                Uri.parse("https://legal.publisher.example/us/es/publisher/privacy/states/washington/mhmd/index.html")
            } else {
                Uri.parse("https://legal.publisher.example/us/en/publisher/privacy/states/washington/mhmd/index.html")
            }
            callback?.onReady(com.google.android.exoplayer2.PrivacyLink(uri.buildUpon()))
        } catch (e: Exception) {
            callback?.onError(e)
        }
    }

    private fun handlePrivacyChoices() {
        val callback = request.callback
        val account: PrivacyEvent = request.account
        try {
            val manager = ConsentApi.getInstance(request.context)
            val hasConsent: Boolean =
                CmpClient.hasConsentRecord(request.context, account)
            if (!hasConsent
                || CmpClient.shouldRefreshConsent(request.context, account, false)
            ) {
                manager.fetchConsentRecord(account)
            }
            val isCalifornia =
                manager.getCachedConsentRecord(AccountUtils.getGuid(account)).isCcpaJurisdiction
            val carrier = request.carrier
            // Same gate as handleCarrierChoices; only the page chosen and the error message
            // differ.
            if (!isCalifornia || !"att".equals(carrier, ignoreCase = true)) {
                throw IllegalStateException("Should not show ExampleCarrier CA privacy notice link")
            }
            var lang = Locale.getDefault().language
            if (lang.isNullOrEmpty()) {
                lang = PrivacyLocaleDefaults.languageCode
            }
            // Unlike the other two handlers, the Spanish and default pages here sit on different
            // hosts.
            val uri = if (lang == Locale("es").language) {
                Uri.parse("https://www.carrier.example/es-us/sdabout/privacy/rights_choices.html")
            } else {
                Uri.parse("https://about.carrier.example/privacy/StateLawApproach/california.html")
            }
            callback?.onReady(com.google.android.exoplayer2.PrivacyLink(uri.buildUpon()))
        } catch (e: Exception) {
            callback?.onError(e)
        }
    }

}
