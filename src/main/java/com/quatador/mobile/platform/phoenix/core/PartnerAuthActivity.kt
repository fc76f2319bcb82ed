/*
 * Runs the partner consent flow for the current account. onCreate checks its preconditions, builds
 * an authorization URL from the partner extras and launches PartnerAuthWebActivity for a result.
 * onActivityResult reads the redirect URI that activity returns and decrypts a "partner_code" by
 * reflection into KeyStoreUtils. It finishes with RESULT_OK plus auth code and state, or with a
 * numeric code tracked in Analytics. The launched flag, saved across recreation, keeps a recreated
 * activity from starting the web flow again while it waits for the result, and every exit goes
 * through finishWithResult.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.M)
class PartnerAuthActivity : PhoenixBaseActivity() {

    /**
     * Becomes true once the web activity has been started, and is restored from saved state in
     * onCreate.
     */
    private var launched: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.auth_activity)

        // On a fresh start savedInstanceState is null, so launched stays false.
        with(savedInstanceState) {
            this?.let {
                launched = it.getBoolean("com.quatador.mobile.platform.phoenix.core.PartnerAuth.Launched")
            }
        }

        if (!launched) {
            val userName = AccountDisplayHelper.getCurrentAccountName(this)
            // The checks run in order (account name, DCR client ID, DCR key pair). The first
            // failure finishes with 3001, 3004 or 3005 respectively and skips the rest.
            if (userName == null || userName.isEmpty()) {
                Analytics.getInstance()
                    .trackListenerYSAException(
                        3001,
                        "phnx_pca_init_error",
                        "No Current Account"
                    )
                finishWithResult(3001, null)
                return
            }
            if (TextUtils.isEmpty(AppLinkUtils.AppLinkPrefs.getValue(this, "dcr_client_id"))) {
                Analytics.getInstance()
                    .trackListenerYSAException(
                        3004,
                        "phnx_pca_init_error",
                        "No DCR client ID"
                    )
                finishWithResult(3004, null)
                return
            }

            val keyStore = KeyStoreHolder.keyStore
            // KeyStoreUtils is called reflectively
            val keyPairAvailable = try {
                KeyStoreUtils.javaClass.getDeclaredMethod("isBouncyCastleDcrKeyPairAvailable", Context::class.java)
                    .invoke(null, this) as Boolean
            } catch (e: Exception) {
                Analytics.getInstance()
                    .trackEncryptionServiceException("phnx_encsvc_bouncy_key_check_failure", "Error: ${e.message}")
                false
            }
            if (!keyPairAvailable) {
                Analytics.getInstance()
                    .trackListenerYSAException(
                        3005,
                        "phnx_pca_init_error",
                        "Invalid DCR decryption key for PCA"
                    )
                finishWithResult(
                    3005,
                    null
                )
                return
            }

            Analytics
                .getInstance()
                .trackSuccessEvent("phnx_pca_init", null)
            val browserIntent = Intent(this, PartnerAuthWebActivity::class.java)
            browserIntent.putExtra("userName", AccountDisplayHelper.getCurrentAccountName(this))
            // Scopes are optional, but the client ID, redirect URL and nonce are required: the !!
            // below throw NullPointerException when any of them is missing.
            val scopes = intent.getStringArrayExtra("com.quatador.mobile.platform.phoenix.core_internalPartnerScopes")
            val codeP = intent.getStringExtra("com.quatador.mobile.platform.phoenix.core_internalPartnerClientId")
            val nonce = intent.getStringExtra("com.quatador.mobile.platform.phoenix.core_internalPartnerNonce")
            val stC = intent.getStringExtra("com.quatador.mobile.platform.phoenix.core_internalPartnerState")
            val redirectUri = intent.getStringExtra("com.quatador.mobile.platform.phoenix.core_internalPartnerRedirectUrl")

            val customAuthParam = HashMap<String, String>()
            with(customAuthParam) {
                this["partner_client_id"] = codeP!!
                this["partner_redirect_uri"] = redirectUri!!
                // A null or empty scopes array adds no partner_scope entry. A non-empty array
                // containing an empty element makes concatScopes throw IllegalArgumentException.
                scopes?.let {
                    if (it.isNotEmpty()) {
                        put("partner_scope", concatScopes(it))
                    }
                }
            }

            val builder = AuthHelper(this, customAuthParam).authRequestBuilder
            // The caller's partner state is carried into the request, and the prompt is cleared.
            builder.setState(stC)
            builder.setPrompt(null)
            val uri = builder.build().toUri()
            // The built URI passes through UriQueryParams.d with "response_type"/"partner_code"
            // and with "nonce", then through UriQueryParams.l with "code_challenge" and
            // "code_challenge_method". The resulting string is what the web activity loads.
            val withResponseType = com.airbnb.lottie.parser.moshi.UriQueryParams.d(uri, "response_type", "partner_code")
            val removeCodeChallengeMethod = com.airbnb.lottie.parser.moshi.UriQueryParams.l(
                com.airbnb.lottie.parser.moshi.UriQueryParams.l(
                    com.airbnb.lottie.parser.moshi.UriQueryParams.d(withResponseType, "nonce", nonce!!),
                    "code_challenge"
                ),
                "code_challenge_method"
            )
            val authUrl = removeCodeChallengeMethod.toString()

            browserIntent.putExtra("extra_url", authUrl)
            browserIntent.action = "phoenix_partner_auth"

            // Set before launching, so any state saved while the web activity is in front records
            // the launch.
            launched = true
            startActivityForResult(browserIntent, 10001)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Branching depends on resultCode alone. RESULT_OK reads the returned URI, RESULT_CANCELED
        // finishes as cancelled, and any other code finishes with 9001.
        when (resultCode) {
            Activity.RESULT_OK -> {
                if (data != null && data.data != null) {
                    val returnedUri = data.data!!
                    val nameSet: Set<String?> = returnedUri.queryParameterNames
                    // An "error" parameter takes precedence over "partner_code". "access_denied"
                    // gives 3002 and any other value gives 9001, and both pass the original data
                    // back.
                    if (nameSet.contains("error")) {
                        val errorType = returnedUri.getQueryParameter("error")
                        if ("access_denied" == errorType) {
                            Analytics.getInstance()
                                .trackListenerYSAException(
                                    3002,
                                    "phnx_pca_error",
                                    "Access denied"
                                )
                            finishWithResult(3002, data)
                        } else {
                            Analytics.getInstance()
                                .trackListenerYSAException(
                                    9001,
                                    "phnx_pca_error",
                                    "Received error $errorType"
                                )
                            finishWithResult(9001, data)
                        }
                        return
                    } else if (nameSet.contains("partner_code")) {
                        var encryptedAuthCode: String?
                        returnedUri.getQueryParameter("partner_code").toString().let { encryptedAuthCode = it }

                        var decryptedAuthCode: String
                        val keyStore = KeyStoreHolder.keyStore
                        try {
                            decryptedAuthCode = KeyStoreUtils.javaClass
                                .getDeclaredMethod(
                                    "decryptWithECIESEncryptionCofactorVariableIVX963SHA256AESGCM",
                                    Context::class.java,
                                    String::class.java
                                )
                                .invoke(null, this, encryptedAuthCode) as String
                        } catch (e: Exception) {
                            Analytics.getInstance()
                                .trackEncryptionServiceException("phnx_encsvc_decrypt_cofactor_failure", "Error: ${e.message}")
                            // An empty code fails the isNotBlank check below, so a decryption
                            // failure ends on the 3003 path.
                            decryptedAuthCode = ""
                        }

                        if (decryptedAuthCode.isNotBlank()) {
                            // The decrypted string is parsed by AuthResponse. Success requires
                            // both authCode and state; otherwise control falls through to the 3003
                            // "Unable to read response" path.
                            val authResponse = AuthResponse(decryptedAuthCode)
                            if (authResponse.authCode != null && authResponse.state != null) {
                                val accountResponse = Intent()
                                accountResponse.putExtra("com.quatador.mobile.phoenix.accounts.key_auth_code", authResponse.authCode)
                                accountResponse.putExtra("com.quatador.mobile.phoenix.accounts.key_state", authResponse.state)
                                Analytics.getInstance().trackSuccessEvent("phnx_pca_success", null)
                                finishWithResult(Activity.RESULT_OK, accountResponse)
                                return
                            }
                        }
                    }
                    // Reached when the URI has neither "error" nor "partner_code", or when
                    // decryption and parsing do not yield both values.
                    Analytics.getInstance()
                        .trackListenerYSAException(
                            3003,
                            "phnx_pca_error",
                            "Unable to read response"
                        )
                    finishWithResult(3003, data)
                } else {
                    // Covers RESULT_OK with no Intent, or with an Intent that has no data URI.
                    Analytics.getInstance()
                        .trackListenerYSAException(
                            3003,
                            "phnx_pca_error",
                            "Empty returned result"
                        )
                    finishWithResult(3003, data)
                }
            }
            Activity.RESULT_CANCELED -> {
                Analytics.getInstance().trackListenerYSAException(Activity.RESULT_CANCELED, "phnx_pca_error", "Result cancelled")
                finishWithResult(Activity.RESULT_CANCELED, null)
            }
            else -> {
                Analytics.getInstance()
                    .trackListenerYSAException(
                        9001,
                        "phnx_pca_error",
                        "Unknown error"
                    )
                finishWithResult(9001, null)
            }
        }
    }

    override fun finish() {
        super.finish()
        // Set immediately after super.finish, which is where Android applies
        // overridePendingTransition to the closing animation.
        overridePendingTransition(
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate, so a recreated activity waits for the pending result instead of
        // relaunching the web flow.
        outState.putBoolean("com.quatador.mobile.platform.phoenix.core.PartnerAuth.Launched", launched)
    }

    private fun finishWithResult(resultCode: Int, result: Intent?) {
        // result may be null, in which case the caller receives only the code.
        setResult(resultCode, result)
        finish()
    }

    /**
     * Combine input scopes to the one time use String format
     * @param scopes The input scopes
     * @return Empty string if scopes is empty, otherwise string with the distinct scopes joined by spaces
     * @throws IllegalArgumentException if any scope is null or empty
     */
    private fun concatScopes(scopes: Array<String>): String {
        // LinkedHashSet drops duplicates but keeps first-seen order: ["openid","email","openid"]
        // gives "openid email".
        val stringSet = LinkedHashSet<String>()
        for (scope in scopes) {
            require(!TextUtils.isEmpty(scope)) { "individual scopes cannot be null or empty" }
            stringSet.add(scope)
        }
        return if (stringSet.isEmpty()) "" else TextUtils.join(" ", stringSet)
    }
}
