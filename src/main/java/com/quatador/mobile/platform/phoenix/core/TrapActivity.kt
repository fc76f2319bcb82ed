/*
 * Shows a caller-supplied URL in a web view and reacts to the actions the page reports. The trap
 * type decides the extra behaviour. Account traps get a done URL and crumb appended, and their
 * cached trap attribute is cleared on open. Privacy traps may store a returned guc cookie and
 * refresh consent, and they clear the cached trap URI on sign-in, dismiss or back. The URL and
 * type come from the extras that TrapIntentBuilder sets, or from saved state. Sign-in, dismiss and
 * cancel each send a tracking event tagged with the flow type.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.quatador.mobile.privacy.AccountUtils
import com.quatador.mobile.privacy.CmpClient
import com.quatador.mobile.privacy.ConsentApi
import com.yahoo.mobile.client.share.util.Strings

class TrapActivity : BaseWebActivity() {
    /**
     * url and trapType come from saved state when the activity is recreated, otherwise from the
     * intent. onSaveInstanceState writes them back, so they survive recreation.
     */
    private var url: String? = null
    private var trapType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("saved_url")
            trapType = savedInstanceState.getString("saved_trap_type")
        } else {
            url = intent.getStringExtra("url")
            trapType = intent.getStringExtra("trapType")
        }

        // With no URL there is nothing to load. super.onCreate is still called because Android
        // requires every onCreate to call it, and the finish() already requested closes the
        // activity.
        if (url == null) {
            finish()
            super.onCreate(savedInstanceState)
            return
        }

        super.onCreate(savedInstanceState)

        val authManager = AuthManager.getInstance(this) as AuthManager
        val account = authManager.getAccount(username)

        // clear the cached account traps
        if (account != null && "account" == trapType) {
            account.setAttribute("account_traps", null)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("saved_url", url)
        outState.putString("saved_trap_type", trapType)
        super.onSaveInstanceState(outState)
    }

    override fun buildUrl(): String? {
        val authManager = AuthManager.getInstance(this) as AuthManager
        val account = authManager.getAccount(username)

        // For account traps with a known account, done and tcrumb query parameters are appended.
        // Any other type, or a missing account, returns the URL unchanged.
        if (account != null && "account" == trapType) {
            return Uri.parse(url)
                .buildUpon()
                .appendQueryParameter("done", getDoneUrl(this))
                .appendQueryParameter("tcrumb", account.crumb)
                .build()
                .toString()
        } else {
            return url
        }
    }

    /**
     * signIn runs the privacy handling, builds a sign-in intent that carries the query params when
     * they are non-empty, tags its origin as trap, starts it and finishes this activity. dismiss
     * only runs the privacy handling. Any other action sends no tracking and goes straight to the
     * base handler.
     */
    override fun handleTrapAction(context: Context, action: String?, queryParams: HashMap<String, String>) {
        var tracking: String? = null
        if ("signIn" == action) {
            handlePrivacyTrap(context, queryParams)
            val loginIntent: Intent
            if (!Strings.isEmpty(queryParams)) {
                val builder = SignInIntentBuilder()
                builder.queryParams = queryParams
                loginIntent = builder.build(this)
            } else {
                loginIntent = SignInIntentBuilder().build(this)
            }

            loginIntent.putExtra("com.quatador.mobile.platform.phoenix.core.OriginData", "trap")
            startActivityForResult(loginIntent, 9002)
            finish()
            tracking = "phnx_trap_sign_in_start"
        } else if ("dismiss" == action) {
            handlePrivacyTrap(context, queryParams)
            tracking = "phnx_trap_user_acted"
        }

        if (!Strings.isEmpty(tracking)) {
            Analytics.getInstance().track(tracking, getTrackingParams())
        }

        // The base handler runs for every action, including after finish() in the signIn branch.
        super.handleTrapAction(context, action, queryParams)
    }

    /**
     * Acts only for privacy traps, in two independent steps. If both guc and recheckTime are
     * present, it stores the cookie and recheck time and then refreshes consent. In every case it
     * clears the cached trap for the account. onBackPressed passes an empty map, so only the
     * clearing step runs there.
     */
    private fun handlePrivacyTrap(context: Context, queryParams: Map<String, String>) {
        if ("privacy" == trapType) {
            val authManager = AuthManager.getInstance(context) as AuthManager
            val privacyHelper = authManager.privacyHelper
            val account = (AuthManager.getInstance(this) as AuthManager).getAccount(username)

            val privacyManager = ConsentApi.getInstance(this)
            val phxAccount = privacyHelper.getPrivacyAccount(account)
            // From here on, context means the consent API's context, not the parameter.
            val context = privacyManager.context


            val guc = queryParams["guc"]
            val timebox = queryParams["recheckTime"]
            if (!TextUtils.isEmpty(guc) && !TextUtils.isEmpty(timebox)) {
                val key = CmpClient.buildGuidKey(AccountUtils.getGuid(phxAccount), "guc_cookie")
                CmpClient.putPrivacyString(context, key, guc)

                // recheckTime arrives in seconds and is converted to milliseconds, and a time
                // already past is replaced by now. For example, 60 becomes 60000 ms, which lies in
                // the past, so the current time is saved instead.
                val recheckTime = 1000 * timebox!!.toLong()
                val now = System.currentTimeMillis()
                CmpClient.saveGucCookieRecheckTime(context, phxAccount, if (recheckTime < now) { now } else { recheckTime })

                val savedGuc = queryParams["guc"]
                if (savedGuc != null) {
                    val prefs = com.datadog.trace.logger.c(24)
                    prefs.A(AccountUtils.getGuid(phxAccount))
                    (prefs.a_6 as HashMap<String, String>)["guc_cookie"] = savedGuc
                    prefs.D(context, "privacy_dismiss_trap_save_guc")
                }

                // privacy state has changed and we need to refresh it
                privacyManager
                    .refresh(phxAccount, null, com.facebook.imagepipeline.cache.h(privacyManager, phxAccount))
            }

            // clear the cached trap after dismiss
            val trapUri = privacyManager.getTrapUri(phxAccount)

            // The preference keyed by the trap URI holds a guid that prefixes the two other trap
            // keys. If it is missing or the read throws, guid stays null, and the removed keys
            // become null_trap_uri and null_trap_uri_recheck_timestamp.
            if (trapUri != null) {
                val prefs = CmpClient.getPrivacyPreferences(context)
                val editor = prefs.edit()
                // remove the cached trap entries
                var guid: String? = null

                try {
                    guid = prefs.getString(trapUri.toString(), null)
                } catch (e: Exception) {
                }

                editor.remove(trapUri.toString())
                editor.remove("${guid}_trap_uri")
                editor.remove("${guid}_trap_uri_recheck_timestamp")
                // apply saves all three removals as one edit and writes them to disk in the
                // background.
                editor.apply()

                // track removing trap
                val event = com.datadog.trace.logger.c(24)
                event.j(trapUri)
                event.A(guid)
                event.D(context, "privacy_clear_cached_trap")
            }
        }
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    /**
     * Back first walks the web history. Only when there is none does it track the cancel and clear
     * the cached privacy trap before closing.
     */
    override fun onBackPressed() {
        if (webView!!.canGoBack()) {
            webView!!.goBack()
        } else {
            Analytics.getInstance().track("phnx_trap_canceled", getTrackingParams())
            handlePrivacyTrap(this, emptyMap<String, String>())
            super.onBackPressed()
        }
    }

    override fun getWebViewTag(): String {
        return "trap"
    }

    /**
     * Adds p_flow_type only for privacy or account traps; any other type gets the base params
     * unchanged.
     */
    fun getTrackingParams(): Map<String, Any> {
        val params = Analytics.createParams()
        if ("privacy" == trapType) {
            (params as HashMap<String, Any>).put("p_flow_type", "privacy")
        } else if ("account" == trapType) {
            (params as HashMap<String, Any>).put("p_flow_type", "account")
        }

        return params
    }

    /**
     * Puts only non-empty values into extras. The url and trapType keys match what onCreate reads,
     * and without a uri the activity finishes at once.
     */
    class TrapIntentBuilder {
        var uri: String? = null
        var accountName: String? = null
        var trapType: String? = null

        fun buildIntent(context: Context): Intent {
            val intent = Intent(context, TrapActivity::class.java)
            if (!Strings.isEmpty(uri)) {
                intent.putExtra("url", uri)
            }

            if (!Strings.isEmpty(accountName)) {
                intent.putExtra("userName", accountName)
            }

            if (!Strings.isEmpty(trapType)) {
                intent.putExtra("trapType", trapType)
            }
            return intent
        }

    }
}
