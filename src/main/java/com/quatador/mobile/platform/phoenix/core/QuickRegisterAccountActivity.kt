/*
 * Hosts a quick registration web page and answers two of its requests natively. A Google account
 * request opens the Google sign-in chooser, and a phone number request opens a phone number
 * picker. shouldInterceptRequest starts each flow, and onActivityResult receives its result and
 * hands it to the provider built in the first step, so a provider must exist before its result
 * arrives. Other requests go to the parent class, and getAdditionalHeaders supplies device id and
 * device secret headers.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Parcelable
import android.text.TextUtils
import android.webkit.WebResourceResponse
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import j.k.f.g.n

class QuickRegisterAccountActivity : AuthWebViewActivity() {
    override fun getWebViewTag(): String = "gpst_reg_webview"

    private lateinit var googleAccountProvider: GoogleAccountProvider
    /**
     * Filled from the acrumb query parameter of the latest Google account request; null when that
     * parameter is absent or no such request has come.
     */
    internal var crumb: String? = null
    private lateinit var phoneAccountProvider: PhoneAccountProvider
    /**
     * True until the first phone number request is handled. That request launches the picker, and
     * every later one answers from the number the picker stored.
     */
    private var firstPhoneRequest = true

    /** Set once the page has asked for a Google account. */
    private var googleAccountRequested = false

    /**
     * Back always finishes the activity, without calling the parent's back handling.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * Returns null for a null or blank URL. URLs are matched by prefix, so query parameters such
     * as acrumb do not affect the match.
     */
    override fun shouldInterceptRequest(url: String?): WebResourceResponse? {
        if (url.isNullOrBlank()) {
            return null
        }
        if (url.startsWith("https://${AuthConfig.getAuthServerHost(this)}/phoenix/getgoogleaccount")) {
            // open GPS chooser UI to get google account
            googleAccountRequested = true
            // A new provider is built on every Google account request and replaces any earlier
            // one, so onActivityResult reports to the latest provider.
            this.googleAccountProvider = GoogleAccountProvider(GoogleAccountCallback(this))
            this.crumb = Uri.parse(url).getQueryParameter("acrumb")
            val signInIntent = this.googleAccountProvider.createSignInClient(this).signInIntent
            Analytics.getInstance().logEvent("phnx_gpst_account_chooser_start", null)
            // 4778: request code of the Google sign-in chooser
            startActivityForResult(signInIntent, 4778)
            return googleAccountProvider.getWebResourceResponse()
        } else if (url.startsWith("https://${AuthConfig.getAuthServerHost(this)}/phoenix/v1/getphonenumber")) {
            // open phone chooser UI to get phone number
            if (!::phoneAccountProvider.isInitialized) {
                this.phoneAccountProvider = PhoneAccountProvider(this, PhoneAccountCallback(this))
            }

            var response: WebResourceResponse? = null
            with(phoneAccountProvider) {
                // On the first request the picker is launched and the response comes from awaiting
                // its answer. If launching throws SendIntentException, an empty response is
                // returned instead.
                if (firstPhoneRequest) {
                    try {
                        phoneNumberPicker.launchPicker()
                        Analytics.getInstance().logEvent("phnx_quick_reg_phone_flow_start", null)
                        response = phoneNumberPicker.awaitPhoneNumberResponse()
                    } catch (e: IntentSender.SendIntentException) {
                        Analytics.getInstance().logEvent("phnx_quick_reg_phone_flow_failure", null)
                        response = phoneNumberPicker.createEmptyResponse()
                    }
                } else {
                    // On later requests a null number leaves response null. An empty number still
                    // yields a response but is logged as a picker failure; for example, a picker
                    // result without a credential stores "" and lands here.
                    phoneNumber?.let {
                        if (!TextUtils.isEmpty(it)) {
                            Analytics.getInstance().logEvent("phnx_quick_reg_phone_flow_picker_success", null)
                        } else {
                            Analytics.getInstance().logEvent("phnx_quick_reg_phone_flow_picker_failure", null)
                        }

                        response = PhoneNumberPickerFlow.createPhoneNumberResponse(it) // result phone number from phone picker UI
                    }
                }
            }

            // Cleared even when launching failed, so the picker is never launched a second time
            // for this activity.
            firstPhoneRequest = false
            return response
        }
        return super.shouldInterceptRequest(url)
    }

    /**
     * Builds a fresh map holding the value n.a gives for the device id and the device secret. The
     * secret is sent as an empty string when it is null.
     */
    override fun getAdditionalHeaders(): MutableMap<String, String> {
        val headers = HashMap<String, String>()
        val deviceCredentials = AuthManager.getInstance(this) as AuthManager
        val hashedDeviceId = n.a((DeviceUtils.DeviceIdentity.getDeviceId(applicationContext)))
        headers["sdk-device-id"] = hashedDeviceId
        val secureDeviceId = deviceCredentials.getDeviceSecret().orEmpty()
        headers["sdk-device-secret"] = secureDeviceId

        return headers
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        when {
            // Results are handled only when an intent is present. A matching code with a null
            // intent falls through to the parent call below.
            requestCode == 4778 && intent != null -> {
                // Cancelling the chooser closes the activity without notifying the provider's
                // listener.
                if (resultCode == RESULT_CANCELED) {
                    Analytics.getInstance().logEvent("phnx_gpst_sign_in_google_cancel", null)
                    finish()
                    return
                } else {
                    val task = GoogleSignIn.getSignedInAccountFromIntent(intent)
                    try {
                        // getResult throws ApiException on failure, and its status code goes to
                        // the listener. A null account is reported with SIGN_IN_FAILED.
                        val account = task.getResult(ApiException::class.java)
                        if (account == null) {
                            Analytics.getInstance().trackError("phnx_gpst_sign_in_google_failure", "no google account signs in")
                            this.googleAccountProvider.authListener.onAuthError(GoogleSignInStatusCodes.SIGN_IN_FAILED, "no google account signs in")
                        } else {
                            this.googleAccountProvider.reportSignedInAccount(account)
                            Analytics.getInstance().logEvent("phnx_gpst_sign_in_google_success", null)
                        }
                    } catch (e: ApiException) {
                        Analytics.getInstance().trackErrorCode(e.statusCode, "phnx_gpst_sign_in_google_failure", null)
                        this.googleAccountProvider.authListener.onAuthError(e.statusCode, e.message)
                    } finally {
                        // Runs after success and failure alike, so the Google client is signed out
                        // once the outcome has been reported.
                        this.googleAccountProvider.signOut(this)
                    }
                }
            }
            requestCode == PhoneNumberPickerFlow.REQUEST_CODE && intent != null -> {
                // The number is reset to empty first, so a result without a Credential extra
                // leaves "" rather than an older number. The callback fires either way.
                phoneAccountProvider.phoneNumber = ""
                val hintCredential: Parcelable? = intent.getParcelableExtra(Credential.EXTRA_KEY)
                if (hintCredential is Credential) {
                    phoneAccountProvider.phoneNumber = hintCredential.id
                }
                with(phoneAccountProvider) {
                    callback.onPhoneNumberResult()
                }
            }
        }

        // The parent always receives the result, including for the two codes handled above.
        super.onActivityResult(requestCode, resultCode, intent)
    }
}
