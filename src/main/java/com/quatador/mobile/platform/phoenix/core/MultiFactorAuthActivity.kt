/*
 * Runs a multi-factor challenge or an account upgrade in MultiFactorAuthWebActivity and turns its
 * outcome into this activity's result. onCreate takes the user name and type from the launch
 * intent, or from saved state after recreation, and requires a stored dcr_client_id. It then adds
 * client credentials from an AuthHelper request and a done URL to the supplied MFA URL and starts
 * the web activity. onActivityResult maps the web result to analytics events and result codes, and
 * after a successful challenge it upgrades the account before any result is set.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.quatador.mobile.platform.phoenix.core.AppLinkUtils.AppLinkPrefs
import java.util.HashMap

internal class MultiFactorAuthActivity : PhoenixBaseActivity() {
    private var userName: String? = null
    /**
     * A value equal to the _Challenge constant selects the MFA path; any other value, null
     * included, is handled as an account upgrade.
     */
    private var type: String? = null
    /**
     * True once the web activity has started; restored after recreation so the web flow is not
     * launched twice.
     */
    private var launched = false
    /**
     * Every finish, including those from finishWithResult, uses a fade instead of the default
     * transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.auth_activity)
        if (savedInstanceState != null) {
            launched = savedInstanceState.getBoolean(KEY_LAUNCHED, false)
            userName = savedInstanceState.getString(KEY_USER_NAME, null)
            type = savedInstanceState.getString(KEY_TYPE, null)
        } else {
            userName = intent.getStringExtra("com.quatador.mobile.platform.phoenix.core_internalUsername")
            type = intent.getStringExtra("com.quatador.mobile.platform.phoenix.core_internalType")
            // The init event is logged only on a fresh start, not after recreation.
            Analytics.getInstance().logEvent(
                if ("com.quatador.mobile.platform.phoenix.core_Challenge" == type) "phnx_multi_factor_authentication_init" else "phnx_account_upgrade_init",
                null
            )
        }
        if (!launched) {

            // start web view
            if (TextUtils.isEmpty(AppLinkPrefs.getValue(this, "dcr_client_id"))) {
                if ("com.quatador.mobile.platform.phoenix.core_Challenge" == type) {
                    // 5000 is both the tracked failure code and the activity result when no DCR
                    // client ID is stored.
                    Analytics.getInstance().trackFailure(5000, "phnx_multi_factor_authentication_failure", "No DCR client ID")
                } else {
                    Analytics.getInstance().trackFailure(5000, "phnx_account_upgrade_failure", "No DCR client ID")
                }
                finishWithResult(5000, null)
            } else {
                val intent = Intent(this, MultiFactorAuthWebActivity::class.java)
                intent.putExtra("userName", userName)
                intent.putExtra("com.quatador.mobile.platform.phoenix.core_internalType", type)
                val url = Uri.parse(getIntent().getStringExtra("com.quatador.mobile.platform.phoenix.core_internalMfaUrl"))
                // The request URI is built only to read its client_id, client_assertion and
                // client_assertion_type parameters; the !! assertions below throw if any of them
                // is absent.
                val authHelper = AuthHelper(this, HashMap())
                val uri = authHelper.authRequestBuilder.build().toUri()
                val clientId = uri.getQueryParameter("client_id")
                val clientAssertion = uri.getQueryParameter("client_assertion")
                val clientAssertionType = uri.getQueryParameter("client_assertion_type")
                val host = BaseWebActivity.getMobileExchangeUrl(this)
                // The done URL is the mobile exchange URL with a done path segment appended.
                val builder = Uri.parse(host).buildUpon().appendPath("done")
                val done = builder.toString()
                var uriWithParameters = com.airbnb.lottie.parser.moshi.UriQueryParams.d(url, "client_id", clientId!!)
                uriWithParameters = com.airbnb.lottie.parser.moshi.UriQueryParams.d(uriWithParameters, "client_assertion", clientAssertion!!)
                uriWithParameters = com.airbnb.lottie.parser.moshi.UriQueryParams.d(uriWithParameters, "client_assertion_type", clientAssertionType!!)
                uriWithParameters = com.airbnb.lottie.parser.moshi.UriQueryParams.d(uriWithParameters, "done", done)
                intent.putExtra("extra_url", uriWithParameters.toString())

                // Set before starting, so a state save during the launch records it.
                launched = true
                if ("com.quatador.mobile.platform.phoenix.core_Challenge" == type) {
                    intent.action = "phoenix_mfa_challenge"
                } else {
                    intent.action = "phoenix_account_upgrade"
                }
                // onActivityResult does not check the request code and treats every result as
                // coming from this launch.
                startActivityForResult(intent, 10002)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // handle success or failure of the web flow here
        val mfaChallenge = "com.quatador.mobile.platform.phoenix.core_Challenge" == type
        val upgradeEvent = if (mfaChallenge) "phnx_multi_factor_authentication_failure" else "phnx_account_upgrade_failure"
        when (resultCode) {
            // Only a RESULT_OK that carries the ResultKey extra is read; the -2983 default applies
            // only if that extra is not an int.
            Activity.RESULT_OK -> if (data != null && data.hasExtra("com.quatador.mobile.platform.phoenix.core.MultiFactorAuthWebActivity.ResultKey")) {
                val serverResultCode = data.getIntExtra("com.quatador.mobile.platform.phoenix.core.MultiFactorAuthWebActivity.ResultKey", -2983)
                if ("com.quatador.mobile.platform.phoenix.core_Challenge" == type) {
                    // For a challenge, server code 0 means success. The account for userName is
                    // then upgraded, and UpgradeCallback receives an intent carrying
                    // resultFromServer, so this method sets no result itself.
                    if (serverResultCode == 0) {
                        val authManager = AuthManager.getInstance(this)
                        // userName!! throws if no user name was passed in.
                        val account = (authManager as AuthManager).getAccount(userName!!)
                        if (account != null) {
                            val intent = Intent()
                            intent.putExtra("resultFromServer", serverResultCode)
                            account.upgradeAccount(this, UpgradeCallback(this, intent))
                            return
                        } else {
                            Analytics.getInstance().trackFailure(9001, upgradeEvent, "Unknown error")
                            finishWithResult(9001, null)
                        }
                    } else {
                        // A nonzero server code is tracked under its own value, and the activity
                        // returns 7900 with that code in resultFromServer. For example, server
                        // code 3 gives result 7900 with extra 3.
                        Analytics.getInstance().trackFailure(serverResultCode, upgradeEvent, "Check status code for returned result from server")
                        val intent = Intent()
                        intent.putExtra("resultFromServer", serverResultCode)
                        finishWithResult(7900, intent)
                        return
                    }
                } else {
                    // Mirrors the challenge path without the account step: 0 gives RESULT_OK plus
                    // a success event.
                    if (serverResultCode == 0) {
                        val result = Intent()
                        result.putExtra("resultFromServer", serverResultCode)
                        Analytics.getInstance().trackSuccess("phnx_account_upgrade_success", null)
                        finishWithResult(Activity.RESULT_OK, result)
                    } else {
                        Analytics.getInstance().trackFailure(serverResultCode, "phnx_account_upgrade_failure", "Check status code for returned result from server")
                        val intent = Intent()
                        intent.putExtra("resultFromServer", serverResultCode)
                        finishWithResult(7900, intent)
                    }
                    return
                }
            } else {
                // Covers RESULT_OK with null data or without the ResultKey extra.
                val eventName = if ("com.quatador.mobile.platform.phoenix.core_Challenge" != type) "phnx_account_upgrade_failure" else "phnx_multi_factor_authentication_failure"
                Analytics.getInstance().trackFailure(9001, eventName, "Unknown error")
                finishWithResult(9001, null)
            }
            // A cancel is passed through with its own code, RESULT_CANCELED.
            Activity.RESULT_CANCELED -> {
                Analytics.getInstance().trackFailure(resultCode, upgradeEvent, "Result cancelled")
                finishWithResult(resultCode, null)
            }
            else -> {
                // Any other result code from the web activity becomes 9001.
                Analytics.getInstance().trackFailure(9001, upgradeEvent, "Unknown error")
                finishWithResult(9001, null)
            }
        }
    }

    /**
     * type and userName are saved alongside launched, because a recreated activity needs them in
     * onActivityResult.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_LAUNCHED, launched)
        outState.putString(KEY_USER_NAME, userName)
        outState.putString(KEY_TYPE, type)
    }

    /**
     * The result is set before finish so that it reaches the caller.
     */
    private fun finishWithResult(resultCode: Int, data: Intent?) {
        setResult(resultCode, data)
        finish()
    }

    companion object {
        private const val KEY_LAUNCHED = "com.quatador.mobile.platform.phoenix.core.MultiFactorAuthActivity.Launched"
        private const val KEY_USER_NAME = "com.quatador.mobile.platform.phoenix.core.MultiFactorAuthActivity.UserName"
        private const val KEY_TYPE = "com.quatador.mobile.platform.phoenix.core.MultiFactorAuthActivity.Type"
    }
}
