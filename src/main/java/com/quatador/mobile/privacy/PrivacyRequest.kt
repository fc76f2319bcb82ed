package com.quatador.mobile.privacy

import android.content.Context
import android.text.TextUtils
import android.util.Base64

import com.google.android.gms.ads.internal.client.p

import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Locale

/**
 * Holds onto information needed for all privacy URL requests
 *
 * @property namespace a String representing the product
 * @property deviceId "tvApp" on Android TV, otherwise a generated random id
 * @property locale a String representing the locale to use
 * @property account Account the user has hooked up to our API
 * @property loginHint the account's login hint, when the caller gives one
 * @property brand the brand, when the caller gives one
 * @property consentView the consent view to open, when the caller gives one
 * @property callback the callback to call when a request is complete
 * @constructor Creates a PrivacyRequest from the values held by the given request builder
 *
 */
class PrivacyRequest(request: p) : PrivacyLocaleDefaults {
    /**
     * The builder fields are cast unchecked; a field of the wrong type throws ClassCastException
     * while the request is built.
     */
    val context: Context = request.d_2 as Context

    // On Android TV a fixed device id is used
    val deviceId =
        if (PrivacyUtils.isTelevision(context)) {
            "tvApp"
        } else {
            // Outside TV a fresh id is generated for each request, so hashedId differs between
            // requests.
            RandomStrings.generateRandomString()
        }

    // Package name of the app where the SDK is being used
    val packageName: String = context.packageName

    val callback: PlayerCallback = request.b_4 as PlayerCallback

    val loginHint: String? = request.c_2 as String?

    val hashedId: String

    val namespace: String

    val locale: String

    val account: PrivacyEvent = request.e_2 as PrivacyEvent

    val brand: String? = request.f as String?

    val consentView: String? = request.g_2 as String?

    // The dashboard app to open through the redirect, when the caller sets one
    var appOverride: String? = null

    // The device's carrier, when the caller sets one; the carrier links are shown only for it
    var carrier: String? = null

    init {
        hashedId =
            Base64.encodeToString(
                run {
                    // If SHA-256 cannot be obtained the digest is null and null bytes are passed
                    // to the encoder.
                    val digest =
                        try {
                            MessageDigest.getInstance("SHA-256")
                        } catch (e: Exception) {
                            null
                        }
                    digest?.update(deviceId.toByteArray(Charset.defaultCharset()))
                    digest?.digest()
                },
                Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP,
            )

        namespace = context.resources.getString(R.string.privacy_dashboard_namespace)

        val defaultLocale = Locale.getDefault()
        val language = defaultLocale.language
        // An empty language or country falls back to the defaults, so the result always has the
        // form "xx-YY", e.g. "en-US".
        val languageString = if (TextUtils.isEmpty(language)) PrivacyLocaleDefaults.languageCode else language
        val country = defaultLocale.country
        val countryString = if (TextUtils.isEmpty(country)) PrivacyLocaleDefaults.countryCode else country
        locale = "$languageString-$countryString"
    }
}
