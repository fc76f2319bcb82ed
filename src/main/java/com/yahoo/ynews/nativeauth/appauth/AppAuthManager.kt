package com.yahoo.ynews.nativeauth.appauth

import android.app.Activity
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import com.facebook.imagepipeline.memory.r
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationManagementActivity
import org.json.JSONException
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Handles the AppAuth sign-in flow: opening the browser, exchanging the authorization code,
 * and refreshing tokens when needed.
 */
class AppAuthManager(private val context: Context) {

    private val tokenStore = r(context, 27)
    private val lock = Any()

    /** Whether a client ID is set in the manifest and the token store returns a result. */
    val isConfigured: Boolean
        get() = !clientId.isNullOrBlank() && tokenStore.b() != null

    // Read from the app's manifest meta-data. Null means AppAuth should not start.
    private val clientId: String?
        get() = runCatching {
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
        val cId = clientId ?: throw IllegalArgumentException("AppAuth backend unconfigured")
        val service = AppAuthConfig.createService(context)
        // Kept so handleAuthResponse can reuse the same service for the code exchange; it is
        // cleared there on every path.
        pendingSession = service

        val serviceConfig = com.facebook.fresco.animation.bitmap.preparation.c(
            Uri.parse("https://api.login.example/oauth2/request_auth"),
            Uri.parse("https://api.login.example/oauth2/get_token"),
            null,
            null,
        )
        val redirectUri = Uri.parse("https://api.login.example/$cId/callback/auth")
        val additionalParameters = HashMap<String, String>()
        com.google.android.play.core.appupdate.c.i(cId, "client ID cannot be null or empty")
        com.google.android.play.core.appupdate.c.i("code", "expected response type cannot be null or empty")
        com.google.android.play.core.appupdate.c.j(redirectUri, "redirect URI cannot be null or empty")

        // URL-safe Base64 without padding or line wraps
        val base64Flags = Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP

        // 16 random bytes encode to 22 URL-safe characters without padding.
        val stateBytes = ByteArray(16)
        SecureRandom().nextBytes(stateBytes)
        val state: String? = Base64.encodeToString(stateBytes, base64Flags)
        if (state != null) {
            com.google.android.play.core.appupdate.c.i(state, "state cannot be empty if defined")
        }

        val nonceBytes = ByteArray(16)
        SecureRandom().nextBytes(nonceBytes)
        val nonce: String? = Base64.encodeToString(nonceBytes, base64Flags)
        if (nonce != null) {
            com.google.android.play.core.appupdate.c.i(nonce, "nonce cannot be empty if defined")
        }

        // PKCE code verifier and its challenge
        val verifierBytes = ByteArray(64)
        SecureRandom().nextBytes(verifierBytes)
        val codeVerifier: String? = Base64.encodeToString(verifierBytes, base64Flags)
        val codeVerifierChallenge: String?
        val codeVerifierChallengeMethod: String?
        if (codeVerifier != null) {
            net.openid.appauth.k.a(codeVerifier)
            // The challenge is the URL-safe Base64 of the SHA-256 of the verifier; without SHA-256
            // the verifier itself is sent as a plain challenge.
            codeVerifierChallenge = try {
                val digest = MessageDigest.getInstance("SHA-256")
                digest.update(codeVerifier.toByteArray(charset("ISO_8859_1")))
                Base64.encodeToString(digest.digest(), base64Flags)
            } catch (e: NoSuchAlgorithmException) {
                net.openid.appauth.internal.a.c()
                    .e(5, null, "SHA-256 is not supported on this device! Using plain challenge", e)
                codeVerifier
            } catch (e: UnsupportedEncodingException) {
                net.openid.appauth.internal.a.c().e(6, null, "ISO-8859-1 encoding not supported on this device!", e)
                throw IllegalStateException("ISO-8859-1 encoding not supported", e)
            }
            // The method must match how the challenge was made above, so the same SHA-256
            // availability check decides between S256 and plain.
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

        val authRequest = net.openid.appauth.f(
            serviceConfig,
            cId,
            "code",
            redirectUri,
            null,
            null,
            null,
            null,
            com.facebook.react.defaults.c.s(AppAuthConfig.scopes),
            state,
            nonce,
            codeVerifier,
            codeVerifierChallenge,
            codeVerifierChallengeMethod,
            null,
            null,
            null,
            com.appsflyer.internal.i.s(additionalParameters),
        )

        // Wait briefly for the custom tabs connection and warm it up with the request URI
        val possibleUris = arrayOf(authRequest.d())
        service.p()
        val customTabManager = service.e_2 as androidx.work.impl.model.n
        val clientLatch = customTabManager.c_2 as CountDownLatch
        try {
            // Waits at most one second for the custom tabs client; on timeout the client stays
            // null and no warm-up session is made.
            clientLatch.await(1L, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            net.openid.appauth.internal.a.c().e(4, null, "Interrupted while waiting for browser connection")
            // Releases the latch so other waiters are not held after an interrupt.
            clientLatch.countDown()
        }
        val client = (customTabManager.b_4 as AtomicReference<*>).get() as androidx.browser.customtabs.c?
        var session: androidx.browser.customtabs.j? = null
        if (client != null) {
            session = client.b()
            if (session != null) {
                session.a(possibleUris[0], Collections.emptyList())
            } else {
                net.openid.appauth.internal.a.c()
                    .e(5, null, "Failed to create custom tabs session through custom tabs client")
            }
        }
        val customTabsIntent = androidx.browser.customtabs.g(session).b()

        val serviceContext = service.c_2 as Context
        service.p()
        service.p()
        // Without a usable browser the flow cannot start, so sign-in fails with
        // ActivityNotFoundException.
        val browser = service.f as net.openid.appauth.browser.a? ?: throw ActivityNotFoundException()
        val useCustomTab = browser.d
        val requestUri = authRequest.d()
        // A custom tab intent is used only when the chosen browser supports it; otherwise a plain
        // VIEW intent opens the request URI.
        val authIntent = if (useCustomTab) {
            customTabsIntent.b as Intent
        } else {
            Intent("android.intent.action.VIEW")
        }
        // Pinning the package makes the chosen browser handle the request rather than a chooser.
        authIntent.setPackage(browser.a)
        authIntent.data = requestUri
        net.openid.appauth.internal.a.b(
            "Using %s as browser for auth, custom tab = %s",
            authIntent.`package`,
            useCustomTab.toString(),
        )

        val managementIntent = Intent(serviceContext, AuthorizationManagementActivity::class.java)
        managementIntent.putExtra("authIntent", authIntent)
        managementIntent.putExtra("authRequest", authRequest.a())
        managementIntent.putExtra("authRequestType", "authorization")
        managementIntent.putExtra("completeIntent", completedIntent)
        managementIntent.putExtra("cancelIntent", canceledIntent)
        // A new task is needed unless the context chain leads to an Activity
        var baseContext: Context? = serviceContext
        // Unwraps ContextWrappers until an Activity is found; starting an activity from a
        // non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        while (true) {
            if (baseContext !is ContextWrapper) {
                managementIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                break
            }
            if (baseContext is Activity) {
                break
            }
            baseContext = baseContext.baseContext
        }
        serviceContext.startActivity(managementIntent)
    }

    fun fetchAccessToken(
        guid: String,
        forceRefresh: Boolean,
        onResult: (String?, Boolean) -> Unit,
    ) {
        when (val status = tokenStore.i(guid)) {
            is CredentialStatus.Found -> {
                val stored = status.token
                val expiryMs = stored.expiryEpochMs
                // A missing expiry is treated as expired, so a token with no known lifetime is
                // always refreshed.
                val needsRefresh = if (forceRefresh || expiryMs == null) {
                    true
                } else {
                    // Example: expiry 400 s ahead gives secondsLeft 400, so no refresh; at 300 s
                    // or less the token is refreshed before it is handed out.
                    val secondsLeft = (expiryMs - System.currentTimeMillis()) / 1000L
                    secondsLeft <= 300L
                }
                if (needsRefresh) {
                    refreshToken(stored) { accessToken -> onResult(accessToken, false) }
                } else {
                    onResult(stored.accessToken, false)
                }
            }
            // The true flag tells the caller the user must sign in again, unlike a temporary
            // failure.
            CredentialStatus.Unauthenticated -> onResult(null, true)
            CredentialStatus.TemporaryFailure -> onResult(null, false)
        }
    }

    private fun refreshToken(
        stored: StoredToken,
        completion: (String?) -> Unit,
    ) {
        // Only the first caller starts a network refresh; later callers join pendingCallbacks and
        // are all answered by that one response.
        synchronized(lock) {
            val waiting = pendingCallbacks
            if (waiting != null) {
                waiting.add(completion)
                return
            }
            // A non-null list marks a refresh in flight; it is reset to null in the response
            // callback, so a refresh that never calls back blocks all later refreshes.
            pendingCallbacks = arrayListOf(completion)
        }

        val service = AppAuthConfig.createService(context)
        val clientId = stored.clientId
        val refreshToken = stored.refreshToken
        val serviceConfig = com.facebook.fresco.animation.bitmap.preparation.c(
            Uri.parse("https://api.login.example/oauth2/request_auth"),
            Uri.parse("https://api.login.example/oauth2/get_token"),
            null,
            null,
        )
        com.google.android.play.core.appupdate.c.i(clientId, "clientId cannot be null or empty")
        com.google.android.play.core.appupdate.c.i("refresh_token", "grantType cannot be null or empty")
        if (refreshToken != null) {
            com.google.android.play.core.appupdate.c.i(refreshToken, "refresh token cannot be empty if defined")
        }
        val parameters = com.facebook.imagepipeline.systrace.a.g(AppAuthConfig.extraParams, net.openid.appauth.q.j)
        com.google.android.play.core.appupdate.c.j(
            refreshToken,
            "refresh token must be specified for grant_type = refresh_token",
        )
        val request = net.openid.appauth.q(
            serviceConfig,
            clientId,
            null,
            "refresh_token",
            null,
            null,
            refreshToken,
            null,
            Collections.unmodifiableMap(parameters),
        )

        service.x(request) { response, _ ->
            service.q()
            // Callbacks are taken and cleared under the lock but run outside it, so a callback may
            // start a new refresh without deadlocking.
            val callbacks = synchronized(lock) {
                val waiting = pendingCallbacks
                pendingCallbacks = null
                waiting
            }
            val accessToken = response?.accessToken
            // Every waiter gets the same token, or null when the refresh response is missing.
            callbacks?.forEach { it(accessToken) }
        }
    }

    fun handleAuthResponse(data: Intent?, onComplete: (CredentialState) -> Unit) {
        val service = pendingSession
        pendingSession = null

        // No result intent counts as a cancelled sign-in, not a failure.
        if (data == null) {
            service?.q()
            onComplete(CredentialState.Unauthenticated)
            return
        }

        // A malformed response extra throws instead of being reported through onComplete.
        val authorizationResponse = if (!data.hasExtra("net.openid.appauth.AuthorizationResponse")) {
            null
        } else {
            try {
                net.openid.appauth.g.R(data.getStringExtra("net.openid.appauth.AuthorizationResponse"))
            } catch (e: JSONException) {
                throw IllegalArgumentException("Intent contains malformed auth response", e)
            }
        }
        val authorizationException = AuthorizationException.fromIntent(data)
        val response = authorizationResponse

        if (response == null) {
            service?.q()
            val ex = authorizationException

            // Only a real error other than the user-cancel constant is reported as failure; a
            // cancel or no error at all ends as Unauthenticated.
            if (ex != net.openid.appauth.c.a && ex != null) {
                Log.w("NativeAuthAppAuth", "Sign-in failed: type=${ex.type} code=${ex.code}")
                onComplete(CredentialState.Failed("AppAuth sign-in failed (${ex.code})"))
                return
            }
            onComplete(CredentialState.Unauthenticated)
            return
        }

        // If the app restarted after opening the browser, pendingSession is gone and a new service
        // is created for the exchange.
        val sessionToUse = service ?: AppAuthConfig.createService(context)
        val additionalExchangeParameters = Collections.emptyMap<String, String>()
        val request = response.b
        com.google.android.play.core.appupdate.c.j(
            additionalExchangeParameters,
            "additionalExchangeParameters cannot be null",
        )
        val authorizationCode = response.e_2
            ?: throw IllegalStateException("authorizationCode not available for exchange request")
        val configuration = request.a_6
        val requestClientId = request.b_4
        com.google.android.play.core.appupdate.c.i(requestClientId, "clientId cannot be null or empty")
        com.google.android.play.core.appupdate.c.i("authorization_code", "grantType cannot be null or empty")
        val redirectUri = request.h
        if (redirectUri != null) {
            com.google.android.play.core.appupdate.c.j(redirectUri.scheme, "redirectUri must have a scheme")
        }
        val codeVerifier = request.l
        if (codeVerifier != null) {
            net.openid.appauth.k.a(codeVerifier)
        }
        com.google.android.play.core.appupdate.c.i(authorizationCode, "authorization code must not be empty")
        val parameters = com.facebook.imagepipeline.systrace.a.g(additionalExchangeParameters, net.openid.appauth.q.j)
        val requestNonce = request.k
        // An empty nonce is sent as null so no empty nonce is checked in the token response.
        val nonce = if (TextUtils.isEmpty(requestNonce)) null else requestNonce
        // The code exchange needs the same redirect URI as the authorization request, so a request
        // without one is rejected.
        if (redirectUri == null) {
            throw IllegalStateException("no redirect URI specified on token request for code exchange")
        }

        sessionToUse.x(
            net.openid.appauth.q(
                configuration,
                requestClientId,
                nonce,
                "authorization_code",
                redirectUri,
                authorizationCode,
                null,
                codeVerifier,
                Collections.unmodifiableMap(parameters),
            ),
        ) { tokenResponse, ex2 ->
            sessionToUse.q()
            if (tokenResponse != null) {
                onComplete(CredentialState.Authenticated(response, tokenResponse))
            } else {
                onComplete(CredentialState.Failed("AppAuth code exchange failed (${ex2?.code})"))
            }
        }
    }

    companion object {
        /** Builds the user profile map for a stored token from its ID token claims. */
        fun buildUserInfo(token: StoredToken): Map<String, String?> {
            val parsedIdToken = expo.modules.kotlin.records.formatters.a.W(token.idToken)
            // The first present claim wins: preferred username, then alias, nickname, then email.
            val username = parsedIdToken?.preferredUsername
                ?: parsedIdToken?.alias
                ?: parsedIdToken?.nickname
                ?: parsedIdToken?.email
            return mapOf(
                "guid" to token.guid,
                "username" to username,
                "displayName" to parsedIdToken?.name,
                "email" to parsedIdToken?.email,
                "imageUri" to parsedIdToken?.picture,
                "esid" to parsedIdToken?.esid,
            )
        }

        /**
         * Parses a JSON array of `{ name, value }` objects into a list of maps.
         *
         * Returns `null` when parsing fails or there are no valid entries.
         */
        fun parseNameValuePairs(json: String?): List<Map<String, String?>>? {
            // Null or blank input returns null without parsing.
            if (json.isNullOrBlank()) return null
            return runCatching {
                val array = org.json.JSONArray(json)
                val items = (0 until array.length()).mapNotNull { index ->
                    array.optJSONObject(index)?.let {
                        val name = it.optString("name")
                        val value = it.optString("value")
                        // Entries with an empty or missing name are dropped; a missing value
                        // becomes an empty string.
                        if (name.isNotEmpty()) mapOf("name" to name, "value" to value) else null
                    }
                }
                // An array with no usable entries yields null, like a parse failure.
                items.takeIf { it.isNotEmpty() }
            }.getOrNull()
        }
    }

    private var pendingSession: com.facebook.fresco.animation.bitmap.wrapper.b? = null
    private var pendingCallbacks: ArrayList<(String?) -> Unit>? = null
}
