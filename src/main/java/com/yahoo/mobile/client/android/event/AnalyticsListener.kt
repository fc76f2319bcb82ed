/*
 * Decides whether a one-time sign-in migration should run and performs it: it picks the active
 * legacy account from the platform AccountManager, exchanges its refresh token for fresh tokens
 * through an OAuth refresh-token grant, and seeds the new token store with the result. Outcomes
 * are kept in private SharedPreferences. A recorded terminal outcome stops every later run, while
 * transient failures only raise a counter until the fifth one is recorded as the terminal
 * "gave_up". isMigrationNeeded repeats the early guards of attemptMigration without writing
 * anything, and runMigration wraps attemptMigration so that unexpected exceptions count as
 * transient attempts.
 */
package com.yahoo.mobile.client.android.event

import android.accounts.AccountManager
import android.content.Context
import android.util.Base64
import android.util.Log
import com.facebook.imagepipeline.memory.r
import com.yahoo.ynews.nativeauth.LegacyCredentials
import com.yahoo.ynews.nativeauth.OutcomeResult
import com.yahoo.ynews.nativeauth.TokenRejected
import com.yahoo.ynews.nativeauth.TokenSuccess
import com.yahoo.ynews.nativeauth.TransientFailure
import com.yahoo.ynews.nativeauth.appauth.AppAuthManager
import com.yahoo.ynews.nativeauth.appauth.Record
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlin.text.Charsets
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each instance is built for one of two roles. The fields of the unused role are null, so calling
 * a member of the other role throws through the non-null getters below.
 */
class AnalyticsListener private constructor(
    private val appContext: Context?,
    private val backend: AppAuthManager?,
    private val bcModule: r?,
    private val bcParams: Map<String, String>,
) {
    /**
     * Migration role: bcModule is null and bcParams is empty, so logSapiEventToBc throws on
     * instances built this way.
     */
    constructor(context: Context, appAuthBackend: AppAuthManager) : this(context, appAuthBackend, null, emptyMap())

    /** The BC analytics role: [logSapiEventToBc] sends [eventParams] as one `error` event through [networkModule]. */
    constructor(networkModule: r, eventParams: MutableMap<String, String>) : this(null, null, networkModule, eventParams)

    /**
     * Every migration helper reads Context through this getter, so they all throw
     * NullPointerException on an instance built with the analytics constructor.
     */
    private val context: Context get() = appContext!!

    private val appAuthBackend: AppAuthManager get() = backend!!

    /** Sends the BC `error` event of the params; the network module holds the call so a session end can cancel it. */
    fun logSapiEventToBc() {
        bcModule!!.b = com.datadog.android.log.BcAnalyticsBeacon.send("error", bcParams, emptyMap())
    }

    /**
     * Runs the same checks as steps 1–5 of attemptMigration, in the same order, but only reads. It
     * does not check the aud claim, so it can return true when attemptMigration then records
     * no_legacy_account. Any exception, including the null context of the analytics role, yields
     * false.
     */
    fun isMigrationNeeded(): Boolean = runCatching {
        isProduction() &&
                !hasRecordedTerminalOutcome() &&
                appAuthBackend.isConfigured &&
                !isAlreadySignedIn() &&
                findLegacyAccount() != null
    }.getOrDefault(false)

    /**
     * Catch-all for anything that escapes attemptMigration. It counts the error as a transient
     * attempt, and if recording that attempt also fails it still reports "transient_failure".
     * matches is null on this path.
     */
    fun runMigration(): OutcomeResult =
        runCatching {
            attemptMigration()
        }.getOrElse { error ->
            Log.w("NativeAuthMigration", "migration failed unexpectedly: ${error.javaClass.simpleName}")
            OutcomeResult(runCatching { recordTransientAttempt() }.getOrDefault("transient_failure"), null)
        }

    @Throws(IOException::class)
    fun attemptMigration(): OutcomeResult {

        // 1. Production-only: return before any side effect in test builds.
        if (!isProduction()) return OutcomeResult("skipped_not_production", null)

        // 2. Terminal guard: once any outcome has been recorded, never run
        //    again. A transient retry is not recorded as terminal, so it
        //    does not stop later attempts.
        if (hasRecordedTerminalOutcome()) return OutcomeResult("skipped_already_attempted", null)

        // 3. AppAuth must be configured; otherwise nothing to migrate into.
        if (!appAuthBackend.isConfigured) return OutcomeResult("skipped_not_configured", null)

        // 4. Already signed in under the new system — do not overwrite.
        if (isAlreadySignedIn()) return OutcomeResult("skipped_already_signed_in", null)

        // 5. Find the legacy account (static creds + client_id), extract the
        //    rtk for the one-shot seed.
        val legacy = findLegacyAccount()
            ?: return recordTerminal("no_legacy_account")
        // The aud claim of the legacy id token becomes the client_id for the grant. A missing
        // claim, or an array whose first element is not a non-empty string, is recorded as a
        // terminal no_legacy_account.
        val clientId = jwtClaim(legacy.idToken, "aud")
            ?: return recordTerminal("no_legacy_account")

        // `matches` records whether the client_id taken from the legacy id
        // token equals the configured AppAuth client_id. It is only reported
        // with the outcome, never used for control flow.
        val matches = (clientId == appAuthBackend.clientId)

        // 6. Synchronous refresh-token grant using the adopted client_id.
        //    The refresh token is never logged.
        val refreshToken = legacy.refreshToken

        // The block evaluates to TransientFailure, TokenRejected or TokenSuccess. return@run
        // leaves only this block, not attemptMigration.
        val refreshResult: Any = run {
            val redirectUri = "https://api.login.yahoo.com/$clientId/callback/auth"
            // Each value is URL-encoded in UTF-8, so an & or = inside the token cannot split the
            // form fields.
            val body = "grant_type=refresh_token" +
                    "&refresh_token=" + URLEncoder.encode(refreshToken, "UTF-8") +
                    "&client_id=" + URLEncoder.encode(clientId, "UTF-8") +
                    "&redirect_uri=" + URLEncoder.encode(redirectUri, "UTF-8")
            val url = URL("https://api.login.yahoo.com/oauth2/get_token")
            val connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            // A connect or read timeout throws, and the catch below turns it into
            // TransientFailure.
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            connection.doOutput = true
            connection.setRequestProperty("content-type", "application/x-www-form-urlencoded")
            try {
                // The body must be written and its stream closed before responseCode, which
                // completes the request.
                connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
                val code = connection.responseCode
                // errorStream can be null for an error status. The body is then empty, and the
                // code falls through to TransientFailure.
                val stream = if (code in 200..299) connection.inputStream else connection.errorStream
                val responseBody = stream?.bufferedReader()?.use { it.readText() }.orEmpty()
                when {
                    code in 200..299 -> {
                        // A 2xx response without an access_token counts as transient, not
                        // rejected.
                        val accessToken = optJsonString(responseBody, "access_token")
                            ?: return@run TransientFailure
                        // When the server does not rotate the refresh token, the old one is kept.
                        val rotatedRefresh = optJsonString(responseBody, "refresh_token") ?: refreshToken
                        // A missing or non-numeric expires_in falls back to 3600 seconds.
                        val expiresIn = runCatching { JSONObject(responseBody).getLong("expires_in") }
                            .getOrDefault(3600L)
                        TokenSuccess(expiresIn, accessToken, rotatedRefresh)
                    }
                    // Only an invalid_grant error is a terminal rejection. For example, a 400 with
                    // error "invalid_request", or any 5xx, is retried as transient.
                    optJsonString(responseBody, "error") == "invalid_grant" -> TokenRejected
                    else -> TransientFailure
                }
            } catch (_: Exception) {
                TransientFailure
            } finally {
                // Runs on every exit path, including the early return@run and the caught
                // exception.
                connection.disconnect()
            }
        }

        // Transient results write no terminal outcome unless this is the fifth counted attempt.
        return when (refreshResult) {
            is TransientFailure -> OutcomeResult(
                recordTransientAttempt(),
                matches
            )
            is TokenRejected -> OutcomeResult(
                recordTerminal("refresh_rejected").outcome,
                matches
            )
            is TokenSuccess -> {
                // 7. One-shot seed of the token store; there is no auth code
                //    or PKCE verifier to pass along.
                val account = legacy.account
                val idToken = legacy.idToken
                val guid = legacy.guid
                    ?: jwtClaim(idToken, "sub")
                // Without a guid nothing is written, and the outcome is the terminal seed_failed.
                val seeded = if (guid != null) {
                    val store = appAuthBackend.tokenStore
                    // Expiry is absolute: with expires_in 3600 it is the current time plus
                    // 3,600,000 ms.
                    val record = Record(
                        guid = guid,
                        idToken = idToken,
                        accessToken = refreshResult.accessToken,
                        refreshToken = refreshResult.refreshToken,
                        expiryEpochMs = refreshResult.expiresInSeconds * 1000L +
                                System.currentTimeMillis(),
                        clientId = clientId,
                        ytCookies = null,
                        ytCookiesExpiryEpochMs = null,
                    )
                    // The write happens inside a synchronized block on store.c, so it is
                    // serialized with any other code that locks the same object. The Boolean
                    // returned by z decides the outcome.
                    synchronized(store.c) {
                        store.z(record, account)
                    }
                } else false
                // Both results are terminal, so a failed seed is never retried.
                OutcomeResult(
                    recordTerminal(if (seeded) "migrated" else "seed_failed").outcome,
                    matches
                )
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Only the exact string "production" counts as a production build.
     */
    private fun isProduction(): Boolean =
        androidx.compose.ui.text.input.AppVariantReader.i(context) == "production"

    /**
     * Only the presence of the key matters, so any value, including "gave_up", blocks further
     * runs.
     */
    private fun hasRecordedTerminalOutcome(): Boolean =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .contains(KEY_OUTCOME)

    private fun isAlreadySignedIn(): Boolean =
        runCatching {
            // A non-null result from j() means signed in. Errors count as signed in, so a failure
            // leads to skipping rather than overwriting.
            appAuthBackend.tokenStore.j() != null
        }.getOrDefault(true)

    private fun findLegacyAccount(): LegacyCredentials? {
        val accountManager = AccountManager.get(context)
        // If the account lookup throws, for example with a SecurityException, it is treated as
        // having no accounts.
        val accounts = runCatching {
            accountManager.getAccountsByType(
                "com.yahoo.mobile.client.news.account",
            )
        }.getOrNull()?.toList().orEmpty()
        if (accounts.isEmpty()) return null

        val activeArtifactId = context
            .getSharedPreferences("ai.zalvilix.wire.AUTH_PREFERENCES", Context.MODE_PRIVATE)
            .getString("currentUserId", null)

        // When a current user id is stored, the account whose artifact_id equals it is used.
        // Without one, only a single account is unambiguous: two accounts and no id give null.
        val account = if (activeArtifactId != null) {
            accounts.firstOrNull { account ->
                accountManager.getUserData(account, "artifact_id") == activeArtifactId
            }
        } else {
            if (accounts.size == 1) accounts[0] else null
        } ?: return null

        // The refresh-token key is prefixed with this app's package name. Blank values count as
        // missing, as they do for the id token.
        val refreshToken = accountManager.getUserData(
            account,
            context.packageName + "_refresh_token",
        )?.takeIf { it.isNotBlank() }
        val idToken = accountManager.getUserData(account, "id_token")
            ?.takeIf { it.isNotBlank() }
        if (refreshToken == null || idToken == null) return null
        val guid = accountManager.getUserData(account, "guid")
            ?.takeIf { it.isNotBlank() }
            ?: jwtClaim(idToken, "sub")

        return LegacyCredentials(
            account = account,
            refreshToken = refreshToken,
            idToken = idToken,
            guid = guid,
        )
    }

    /**
     * Drops matches (null). attemptMigration re-wraps the outcome with its own matches value.
     */
    private fun recordTerminal(outcome: String): OutcomeResult =
        OutcomeResult(recordTerminalOutcome(outcome).outcome, null)

    /**
     * apply() writes to disk asynchronously, but the in-memory preferences change at once, so
     * hasRecordedTerminalOutcome sees the outcome immediately.
     */
    private fun recordTerminalOutcome(outcome: String): OutcomeResult {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_OUTCOME, outcome)
            .apply()
        return OutcomeResult(outcome, null)
    }

    private fun recordTransientAttempt(): String {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // The counter persists across runs and is never reset. Failures one to four return
        // "transient_failure", and the fifth records and returns "gave_up".
        val attempts = prefs.getInt(KEY_ATTEMPTS, 0) + 1
        prefs.edit().putInt(KEY_ATTEMPTS, attempts).apply()
        return if (attempts >= MAX_TRANSIENT_ATTEMPTS) {
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_OUTCOME, "gave_up")
                .apply()
            "gave_up"
        } else {
            "transient_failure"
        }
    }

    private companion object {

        private const val PREFS_NAME = "com.yahoo.ynews.nativeauth.legacy_migration"

        private const val KEY_ATTEMPTS = "transient_attempts_appauth"

        private const val KEY_OUTCOME = "terminal_outcome_appauth"

        private const val MAX_TRANSIENT_ATTEMPTS = 5

        /**
         * Returns null for invalid JSON, a missing key or an empty value.
         */
        fun optJsonString(json: String, name: String): String? = runCatching {
            JSONObject(json).optString(name).takeIf { it.isNotEmpty() }
        }.getOrNull()

        /**
         * Decodes [param] from the payload segment of [jwt] offline (base64url).
         * Handles both string and string-array claim values. Returns null on
         * any parse failure or an empty value.
         */
        fun jwtClaim(jwt: String, param: String): String? = runCatching {
            // A token without a second segment throws here, so jwtClaim returns null.
            val segments = jwt.split(".")
            // The payload is base64url without padding, so these flags decode it directly without
            // re-padding.
            val decoded = Base64.decode(segments[1], Base64.URL_SAFE or Base64.NO_PADDING)
            val payload = JSONObject(String(decoded, Charsets.UTF_8))
            when (val claim = payload.opt(param)) {
                is String -> claim.takeIf { it.isNotEmpty() }
                is JSONArray -> (claim.opt(0) as? String)?.takeIf { it.isNotEmpty() }
                else -> null
            }
        }.getOrNull()
    }
}
