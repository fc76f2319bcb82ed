/*
 * Exercises AppAuthManager against accounts written straight into the AccountManager, with no
 * sign-in server involved. The cases are a fresh stored token, an unknown user, the three ends of
 * a sign-in response, and a sign-in without its client ID. storeAccount puts tokens, the client
 * and the expiry on the account as user data under fixed keys. Each call builds its own
 * AppAuthManager over the same context.
 */
package com.yahoo.ynews.nativeauth.appauth

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import net.openid.appauth.AuthorizationException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class AppAuthManagerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Uses the app's account type from resources. The expiry is epoch milliseconds stored as a
     * decimal string, so now + 3_600_000 means one hour ahead.
     */
    private fun storeAccount(guid: String, expiryEpochMs: Long) {
        val manager = AccountManager.get(app)
        val account = Account("user-$guid", app.getString(com.yahoo.mobile.client.android.yahoo.R.string.ynews_appauth_account_type))
        manager.addAccountExplicitly(account, null, Bundle())
        manager.setUserData(account, "guid", guid)
        manager.setUserData(account, "access_token", "token-$guid")
        manager.setUserData(account, "refresh_token", "refresh-$guid")
        manager.setUserData(account, "client_id", "client")
        manager.setUserData(account, "expiry_epoch_ms", expiryEpochMs.toString())
    }

    private fun fetch(guid: String): Pair<String?, Boolean> {
        var result: Pair<String?, Boolean>? = null
        // The result is read right after the call, so this relies on the callback running before
        // fetchAccessToken returns. If it did not, result!! would throw.
        AppAuthManager(app).fetchAccessToken(guid, false) { token, signedOut -> result = token to signedOut }
        return result!!
    }

    @Test
    fun storedTokenIsHandedOutWhileFreshAndAnUnknownUserMustSignIn() {
        storeAccount("G1", System.currentTimeMillis() + 3_600_000L)
        assertEquals("token-G1" to false, fetch("G1"))
        // No account carries guid "nobody", so the answer is a null token with signedOut true.
        assertEquals(null to true, fetch("nobody"))
    }

    @Test
    fun completionScreenEndsACanceledSignInAndReturnsToTheApp() {
        val results = mutableListOf<CredentialState>()
        // A null response and a user cancel both end as Unauthenticated; a network error ends as
        // Failed.
        AppAuthManager(app).handleAuthResponse(null) { results += it }
        val canceled = AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW.toIntent()
        AppAuthManager(app).handleAuthResponse(canceled) { results += it }
        val failed = AuthorizationException.GeneralErrors.NETWORK_ERROR.toIntent()
        AppAuthManager(app).handleAuthResponse(failed) { results += it }
        assertEquals(CredentialState.Unauthenticated, results[0])
        assertEquals(CredentialState.Unauthenticated, results[1])
        assertTrue(results[2] is CredentialState.Failed)

        val screen = Robolectric.buildActivity(AuthCompletionActivity::class.java, Intent(canceled).setClass(app, AuthCompletionActivity::class.java)).setup().get()
        assertTrue(screen.isFinishing)
        assertEquals("com.yahoo.mobile.client.android.yahoo.MainActivity", shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test(expected = IllegalArgumentException::class)
    fun signInNeedsTheClientIdSetting() {
        // Removes yoidc_client_id from the package manager's own copy of the manifest meta-data.
        // signIn then finds no client ID and is expected to throw IllegalArgumentException.
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
        info.metaData = Bundle(info.metaData).apply { remove("yoidc_client_id") }
        val intent = android.app.PendingIntent.getActivity(app, 0, Intent(), android.app.PendingIntent.FLAG_IMMUTABLE)
        AppAuthManager(app).signIn(intent, intent)
    }
}
