/*
 * Runs an OAuth authorization-code sign-in with PKCE through AppAuth, and refreshes stored tokens.
 * signIn builds a request with a random state, nonce and verifier, keeps its AuthorizationService
 * in pendingSession, and opens the browser. handleAuthResponse then takes that service back,
 * exchanges the returned code and reports a CredentialState. fetchAccessToken branches on the
 * token store's status for a guid and either returns the stored access token or calls
 * refreshToken. refreshToken merges concurrent callers under lock so that one token request serves
 * all of them.
 */
package com.yahoo.ynews.nativeauth.appauth

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Base64
import android.util.Log
import com.facebook.imagepipeline.memory.r
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.TokenRequest
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom

/**
 * Handles the AppAuth sign-in flow: opening the browser, exchanging the authorization code,
 * and refreshing tokens when needed.
 */
class AppAuthManager(private val context: Context) {

    val tokenStore = r(context, 27)
    /**
     * Guards pendingCallbacks, which the token request callback reads and clears from another
     * thread than the callers of refreshToken.
     */
    private val lock = Any()

    /** Whether a client ID is set in the manifest and the token store returns a result. */
    val isConfigured: Boolean
        get() = !clientId.isNullOrBlank() && tokenStore.b() != null

    // Read from the app's manifest meta-data. Null means AppAuth should not start.
    val clientId: String?
        get() = runCatching {
            // Any failure, such as the package not being found, is caught by runCatching and
            // yields null, which also makes isConfigured false.
            val info = context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA,
            )
            info.metaData?.getString("yoidc_client_id")
        }.getOrNull()

    fun signIn(
        completedIntent: PendingIntent,
        canceledIntent: PendingIntent,
    ) {
        // Throws when the manifest lacks the client ID, before any service is created.
        val cId = clientId ?: throw IllegalArgumentException("AppAuth backend unconfigured")
        val service = AppAuthConfig.createService(context)
        // Kept so handleAuthResponse can reuse and dispose this same service; a later signIn
        // replaces the reference.
        pendingSession = service

        // The servers.login.url system property overrides the default host; refreshToken builds
        // the same endpoint pair, so both places must change together.
        val serviceConfig = AuthorizationServiceConfiguration(
            Uri.parse((System.getProperty("servers.login.url") ?: "https://api.login.example") + "/oauth2/request_auth"),
            Uri.parse((System.getProperty("servers.login.url") ?: "https://api.login.example") + "/oauth2/get_token"),
            null,
            null,
        )
        val redirectUri = Uri.parse("https://api.login.example/$cId/callback/auth")
        val additionalParameters = HashMap<String, String>()

        // URL-safe Base64 without padding or line wraps
        val base64Flags = Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP

        // 16 random bytes encode to 22 URL-safe characters without padding, since 128 bits need
        // ceil(128 / 6) = 22 Base64 digits.
        val stateBytes = ByteArray(16)
        SecureRandom().nextBytes(stateBytes)
        val state: String? = Base64.encodeToString(stateBytes, base64Flags)

        val nonceBytes = ByteArray(16)
        SecureRandom().nextBytes(nonceBytes)
        val nonce: String? = Base64.encodeToString(nonceBytes, base64Flags)

        // PKCE code verifier and its challenge
        val verifierBytes = ByteArray(64)
        SecureRandom().nextBytes(verifierBytes)
        // 64 random bytes give an 86-character verifier (ceil(512 / 6)), inside the 43 to 128
        // characters PKCE allows.
        val codeVerifier: String? = Base64.encodeToString(verifierBytes, base64Flags)
        val codeVerifierChallenge: String?
        val codeVerifierChallengeMethod: String?
        if (codeVerifier != null) {
            codeVerifierChallenge = try {
                val digest = MessageDigest.getInstance("SHA-256")
                // The verifier is pure ASCII, so its ISO-8859-1 bytes match its characters; the
                // 32-byte SHA-256 digest encodes to 43 characters.
                digest.update(codeVerifier.toByteArray(charset("ISO_8859_1")))
                Base64.encodeToString(digest.digest(), base64Flags)
            } catch (e: NoSuchAlgorithmException) {
                // Without SHA-256 the verifier itself becomes the challenge.
                Log.w("NativeAuthAppAuth", "SHA-256 is not supported on this device! Using plain challenge", e)
                codeVerifier
            } catch (e: UnsupportedEncodingException) {
                Log.e("NativeAuthAppAuth", "ISO-8859-1 encoding not supported on this device!", e)
                throw IllegalStateException("ISO-8859-1 encoding not supported", e)
            }
            // Repeats the SHA-256 probe so the method is "plain" exactly when the challenge above
            // fell back to the raw verifier.
            codeVerifierChallengeMethod = try {
                MessageDigest.getInstance("SHA-256")
                "S256"
            } catch (e: NoSuchAlgorithmException) {
                "plain"
            }
        } else {
            codeVerifierChallenge = null
            codeVerifierChallengeMethod = null
        }

        val authRequest = AuthorizationRequest.Builder(serviceConfig, cId, "code", redirectUri)
            .setScopes(AppAuthConfig.scopes)
            .setState(state)
            .setNonce(nonce)
            .setCodeVerifier(codeVerifier, codeVerifierChallenge, codeVerifierChallengeMethod)
            .setAdditionalParameters(additionalParameters)
            .build()

        // Warms up the custom tabs connection with the request URI (waiting at most a second
        // for the browser); AppAuth then opens the chosen browser through its management
        // activity, in a new task unless the context is an Activity, and throws
        // ActivityNotFoundException when no usable browser is installed.
        val possibleUris = arrayOf(authRequest.toUri())
        val customTabsIntent = service.createCustomTabsIntentBuilder(*possibleUris).build()
        service.performAuthorizationRequest(authRequest, completedIntent, canceledIntent, customTabsIntent)
    }

    /**
     * The Boolean passed to onResult is true only when the store reports Unauthenticated or a
     * refresh is refused with invalid_grant.
     */
    fun fetchAccessToken(
        guid: String,
        forceRefresh: Boolean,
        onResult: (String?, Boolean) -> Unit,
    ) {
        when (val status = tokenStore.i(guid)) {
            is CredentialStatus.Found -> {
                val stored = status.token
                val expiryMs = stored.expiryEpochMs
                // A missing expiry is treated as expired, so such a token is always refreshed.
                val needsRefresh = if (forceRefresh || expiryMs == null) {
                    true
                } else {
                    // Integer division truncates: 400 000 ms left gives 400 s and the stored token
                    // is used, while 300 999 ms gives 300 s and triggers a refresh.
                    val secondsLeft = (expiryMs - System.currentTimeMillis()) / 1000L
                    secondsLeft <= 300L
                }
                if (needsRefresh) {
                    refreshToken(stored) { result -> onResult(result.token, result.dead) }
                } else {
                    onResult(stored.accessToken, false)
                }
            }
            CredentialStatus.Unauthenticated -> onResult(null, true)
            // A temporary failure returns no token without marking the session dead, so the caller
            // may try again.
            CredentialStatus.TemporaryFailure -> onResult(null, false)
        }
    }

    /**
     * The first caller creates the waiting list and sends the request; callers arriving while the
     * list exists only append their completion and return.
     */
    internal fun refreshToken(
        stored: StoredToken,
        completion: (RefreshResult) -> Unit,
    ) {
        synchronized(lock) {
            val waiting = pendingCallbacks
            if (waiting != null) {
                waiting.add(completion)
                return
            }
            // A non-null list marks a refresh in flight until the token callback clears it.
            pendingCallbacks = arrayListOf(completion)
        }

        val service = AppAuthConfig.createService(context)
        val clientId = stored.clientId
        val refreshToken = stored.refreshToken
        val serviceConfig = AuthorizationServiceConfiguration(
            Uri.parse((System.getProperty("servers.login.url") ?: "https://api.login.example") + "/oauth2/request_auth"),
            Uri.parse((System.getProperty("servers.login.url") ?: "https://api.login.example") + "/oauth2/get_token"),
            null,
            null,
        )
        val request = TokenRequest.Builder(serviceConfig, clientId)
            .setGrantType("refresh_token")
            .setRefreshToken(refreshToken)
            .setAdditionalParameters(AppAuthConfig.extraParams)
            .build()

        service.performTokenRequest(request) { response, ex ->
            service.dispose()
            // The list is taken and cleared under the lock, and the callbacks run outside it, so a
            // callback that refreshes again starts a new request.
            val callbacks = synchronized(lock) {
                val waiting = pendingCallbacks
                pendingCallbacks = null
                waiting
            }
            // The oath-tokens response also carries the session cookies; a refused refresh token
            // (invalid_grant) means the session is dead.
            val cookies = parseNameValuePairs(response?.additionalParameters?.get("cookies"))
                ?.map { Cookie(it["name"].orEmpty(), it["value"]) }
            // Every waiter gets the same result; on failure the token is null, and only
            // invalid_grant marks it dead.
            val result = RefreshResult(response?.accessToken, cookies, ex == AuthorizationException.TokenRequestErrors.INVALID_GRANT)
            callbacks?.forEach { it(result) }
        }
    }

    /**
     * Clears pendingSession first, so a repeated call cannot dispose or reuse the same service
     * twice.
     */
    fun handleAuthResponse(data: Intent?, onComplete: (CredentialState) -> Unit) {
        val service = pendingSession
        pendingSession = null

        // A missing result intent counts as unauthenticated, not as a failure.
        if (data == null) {
            service?.dispose()
            onComplete(CredentialState.Unauthenticated)
            return
        }

        val authorizationResponse = AuthorizationResponse.fromIntent(data)
        val authorizationException = AuthorizationException.fromIntent(data)
        val response = authorizationResponse

        if (response == null) {
            service?.dispose()
            val ex = authorizationException

            // A user cancellation, or no exception at all, is reported as unauthenticated; any
            // other error becomes Failed with its code.
            if (ex != AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW && ex != null) {
                Log.w("NativeAuthAppAuth", "Sign-in failed: type=${ex.type} code=${ex.code}")
                onComplete(CredentialState.Failed("AppAuth sign-in failed (${ex.code})"))
                return
            }
            onComplete(CredentialState.Unauthenticated)
            return
        }

        // Falls back to a new service when pendingSession was null; either way it is disposed once
        // the exchange answers.
        val sessionToUse = service ?: AppAuthConfig.createService(context)
        // The exchange request carries the code, the redirect URI and the PKCE verifier of the
        // authorization request (an empty nonce is left out); AppAuth refuses a response without a
        // code or a request without a redirect URI with IllegalStateException.
        val exchangeRequest = response.createTokenExchangeRequest(emptyMap())

        sessionToUse.performTokenRequest(
            exchangeRequest,
        ) { tokenResponse, ex2 ->
            sessionToUse.dispose()
            if (tokenResponse != null) {
                // Authenticated carries both the authorization response and the token response.
                onComplete(CredentialState.Authenticated(response, tokenResponse))
            } else {
                onComplete(CredentialState.Failed("AppAuth code exchange failed (${ex2?.code})"))
            }
        }
    }

    companion object {
        /** Builds the user profile map for a stored token from its ID token claims. */
        fun buildUserInfo(token: StoredToken): Map<String, String?> {
            // The username takes the first non-null of preferred username, alias, nickname and
            // email.
            val parsedIdToken = expo.modules.kotlin.records.formatters.parseIdToken(token.idToken)
            val username = parsedIdToken?.preferredUsername
                ?: parsedIdToken?.alias
                ?: parsedIdToken?.nickname
                ?: parsedIdToken?.email
            // When the ID token cannot be parsed, every field but guid is null.
            return mapOf(
                "guid" to token.guid,
                "username" to username,
                "displayName" to parsedIdToken?.name,
                "email" to parsedIdToken?.email,
                "imageUri" to parsedIdToken?.picture,
                "esid" to parsedIdToken?.esid,
            )
        }

        /** The user profile map of a freshly written account record. */
        internal fun toPayload(record: Record): Map<String, String?> = buildUserInfo(
            StoredToken(record.guid, record.idToken, record.accessToken, record.refreshToken, record.expiryEpochMs,
                record.clientId, record.ytCookies, record.ytCookiesExpiryEpochMs),
        )

        /**
         * Parses a JSON array of `{ name, value }` objects into a list of maps.
         *
         * Returns `null` when parsing fails or there are no valid entries.
         */
        fun parseNameValuePairs(json: String?): List<Map<String, String?>>? {
            if (json.isNullOrBlank()) return null
            return runCatching {
                val array = org.json.JSONArray(json)
                // Non-object entries and entries with an empty name are dropped; a missing value
                // becomes "" through optString, so [{"name":"a","value":"1"},{"value":"2"},3]
                // yields only {name=a, value=1}.
                val items = (0 until array.length()).mapNotNull { index ->
                    array.optJSONObject(index)?.let {
                        val name = it.optString("name")
                        val value = it.optString("value")
                        if (name.isNotEmpty()) mapOf("name" to name, "value" to value) else null
                    }
                }
                // An empty list becomes null, and malformed JSON is caught by runCatching and also
                // returns null.
                items.takeIf { it.isNotEmpty() }
            }.getOrNull()
        }
    }

    /**
     * The service of the sign-in started last, waiting for handleAuthResponse.
     */
    private var pendingSession: AuthorizationService? = null
    /**
     * Completions waiting on the refresh in flight; null when no refresh is running.
     */
    private var pendingCallbacks: ArrayList<(RefreshResult) -> Unit>? = null
}
