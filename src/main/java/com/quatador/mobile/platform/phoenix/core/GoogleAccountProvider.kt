/*
 * Builds Google Sign-In clients from app resources and forwards a signed-in Google account to an
 * AuthListener. createSignInClient supplies the client for sign-in and also for signOut, which
 * builds a fresh one each time. reportSignedInAccount turns the account's id token, server auth
 * code and email into an AuthRequest of headers and params.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.webkit.WebResourceResponse
import androidx.annotation.VisibleForTesting
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.yahoo.mobile.client.android.yahoo.R
import java.util.HashMap

internal class GoogleAccountProvider(val authListener: AuthListener) {

    /**
     * The same OAuth client id serves as the audience for both the id token and the server auth
     * code.
     */
    fun createSignInClient(activity: Activity): GoogleSignInClient {
        val googleOauthClientId = activity.resources.getString(R.string.GOOGLE_OAUTH_CLIENT_ID)
        val permissions = activity.resources.getStringArray(R.array.GPST_REQUEST_SCOPES)

        val createOptionsBuilder = {
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(googleOauthClientId)
                    .requestServerAuthCode(googleOauthClientId)
                    .requestEmail()
                    .requestProfile()
        }
        val googleSignInOptionsBuilder = createOptionsBuilder()

        // Each resource string becomes one extra Scope; an empty array leaves only the default,
        // email and profile scopes.
        for (permission in permissions) {
            googleSignInOptionsBuilder.requestScopes(Scope(permission))
        }

        val gso = googleSignInOptionsBuilder.build()
        return GoogleSignIn.getClient(activity, gso)
    }

    /** The answer to the page's request for a Google account, when the listener gives one. */
    fun getWebResourceResponse(): WebResourceResponse? = (authListener as? GoogleAccountCallback)?.response

    @VisibleForTesting
    internal fun reportSignedInAccount(signedInAccount: GoogleSignInAccount) {
        // The id token travels as a header and the auth code and email as parameters; any of these
        // may be null when Google did not return it, and the maps accept null values.
        val headers = HashMap<String, String?>().apply {
            // id token
            put("x-google-id-token", signedInAccount.idToken)
        }

        val params = HashMap<String, String?>().apply {
            put("authCode", signedInAccount.serverAuthCode)
            // Use email as username hint
            put("username", signedInAccount.email)
        }

        authListener.onAuthResult(AuthRequest(headers, params))
    }

    @VisibleForTesting
    internal fun signOut(activity: Activity) {
        val googleSignInClient = createSignInClient(activity)
        googleSignInClient.signOut().addOnCompleteListener(object : OnCompleteListener<Void> {
            override fun onComplete(task: Task<Void>) {

            }
        })
    }

    @VisibleForTesting
    interface AuthListener {
        fun onAuthResult(authRequest: AuthRequest)
        fun onAuthError(code: Int, status: String?)
    }
}
