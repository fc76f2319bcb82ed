/*
 * Runs a web view for either an MFA challenge or an account upgrade. The page address comes from
 * the "extra_url" intent extra, or from saved state after recreation. onCreate loads the address
 * before the base web activity starts, and buildUrl hands it to that base class. A null or blank
 * address closes the screen at once. Trap actions from the page turn a "done" result into an
 * activity result, close the screen on "dismiss", and are passed on to the base handler in every
 * case.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.VisibleForTesting

/**
 * Web activity for the MFA challenge and account upgrade flows.
 */
class MultiFactorAuthWebActivity : BaseWebActivity() {

    private var url: String? = ""

    @VisibleForTesting
    override fun buildUrl(): String {
        // Kotlin's toString on a null String? yields the text "null", but onCreate finishes
        // whenever url is null or blank.
        return url.toString()
    }

    @VisibleForTesting
    override fun getWebViewTag(): String {
        // Any other internalType value, including a missing extra, selects the account upgrade
        // tag.
        return if ("com.quatador.mobile.platform.phoenix.core_Challenge" == intent.getStringExtra("com.quatador.mobile.platform.phoenix.core_internalType")) "mfa_challenge_webview" else "account_upgrade_webview"
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("saved_url", url)
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Saved state takes precedence over the intent, so a recreated screen keeps the stored
        // address.
        url = if (savedInstanceState != null) {
            savedInstanceState.getString("saved_url")
        } else {
            intent.getStringExtra("extra_url")
        }
        if (url.isNullOrBlank()) {
            // super.onCreate must run even on the finish path, because Android requires every
            // onCreate to call it.
            super.onCreate(savedInstanceState)
            finish()
        } else {
            super.onCreate(savedInstanceState)
        }
    }

    @VisibleForTesting
    @Suppress("MagicNumber", "EmptyFunctionBlock")
    override fun handleTrapAction(context: Context, action: String?, data: HashMap<String, String>) {
        if (action?.isNotEmpty() == true) {
            when (action) {
                "done" -> {
                    val resultIntent = Intent().apply {
                        // Example: result "2" gives RESULT_OK with 2 under the ResultKey extra,
                        // while "abc" throws NumberFormatException and gives -746. With no
                        // "result" entry, this branch neither sets a result nor finishes.
                        data["result"]?.let {
                            try {
                                putExtra("com.quatador.mobile.platform.phoenix.core.MultiFactorAuthWebActivity.ResultKey", it.toInt())

                                setResult(Activity.RESULT_OK, this)
                                finish()
                            } catch (ne: NumberFormatException) {
                                // The returned result is not a number
                                setResult(-746, this)
                                finish()
                            }
                        }
                    }
                }

                "dismiss" -> {
                    finish()
                }

                else -> {}
            }
        }

        // Runs after every action, including "done" and "dismiss", which have already called
        // finish.
        super.handleTrapAction(context, action, data)
    }
}
