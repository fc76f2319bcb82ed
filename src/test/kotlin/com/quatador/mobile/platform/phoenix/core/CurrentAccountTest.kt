/*
 * Tests for CurrentAccount, which sets and reads the current user. Setting a user is expected to
 * update the stored current name, the privacy ConsentApi's account and the shared cookie provider,
 * and to notify AccountChangeNotifier listeners with (previous, current) pairs. A listener
 * registered in setUp records those pairs, and tearDown removes it because the notifier instance
 * outlives the test. Each test sets its own sign-in domain, which decides which token the cookie
 * provider uses as the session.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import com.quatador.mobile.privacy.ConsentApi
import com.quatador.mobile.privacy.PrivacyAnalyticsManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class CurrentAccountTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var accounts: AuthManager
    /**
     * Each entry is (previousUser, currentUser) from one change event, in the order they were
     * fired.
     */
    private val events = mutableListOf<Pair<String?, String?>>()
    private val listener: (AccountChangedEvent) -> Unit = { events.add(it.previousUser to it.currentUser) }

    @Before
    fun setUp() {
        PrivacyAnalyticsManager.init(context)
        AuthManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        accounts = AuthManager.getInstance(context) as AuthManager
        // Added to the notifier's shared listener list. tearDown removes it so that later tests do
        // not record into this list.
        AccountChangeNotifier.instance.listeners.add(listener)
    }

    @After
    fun tearDown() {
        AccountChangeNotifier.instance.listeners.remove(listener)
        AuthManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Sets the sign-in domain in application metadata, replacing any earlier metadata bundle.
     */
    private fun signInServer(domain: String) {
        val info = shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).applicationInfo!!
        info.metaData = Bundle().apply { putString("phoenix_oath_idp_top_level_domain", domain) }
    }

    private fun account(name: String, guid: String) = accounts.addAccount(name).apply {
        // The guid is read from the sub claim in the middle segment of the id_token. That segment
        // is URL-safe Base64 of the claims JSON, with no padding and no line breaks. For example,
        // "GUIDANN" becomes the guid for ann.
        val claims = Base64.encodeToString("""{"sub":"$guid"}""".toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        setAttribute("id_token", "h.$claims.s")
        setAttribute("refresh_token", "rt-$name")
        setAttribute("access_token", "at-$name")
        // Two B cookies, so the test can check which one is passed on.
        setAttribute("cookies", "T=z=1; B=b-$name; B=second")
    }

    @Test
    fun settingAnAccountMakesItCurrentForTheAppThePrivacySdkAndTheCookieProvider() {
        // With this domain the session is expected to be the refresh token; the other test's
        // domain uses the access token.
        signInServer("yahoo.com")
        account("ann", "GUIDANN")
        CurrentAccount.set(context, "ann")

        assertEquals("ann", CurrentAccount.get(context))
        assertEquals("ann", AccountDisplayHelper.getCurrentAccountName(context))
        assertEquals("GUIDANN", ConsentApi.getInstance(context).currentAccount!!.getGuid())
        // Exactly one event so far, going from no user to ann.
        assertEquals(listOf<Pair<String?, String?>>(null to "ann"), events)
        val provider = CurrentAccount.cookieProvider
        assertEquals("GUIDANN", provider.userGuid)
        assertEquals("rt-ann", provider.userSession)
        // Only the first B cookie of the account is handed on.
        assertEquals("b-ann", provider.userBCookie!!.value)

        // The same user again fires no change; an empty user clears everything.
        CurrentAccount.set(context, "ann")
        // The repeated set for ann added no event. The empty name adds ann to null.
        CurrentAccount.set(context, "")
        assertNull(CurrentAccount.get(context))
        assertEquals(listOf(null to "ann", "ann" to null), events)
        // The provider object read earlier is cleared in place, with its guid set to an empty
        // string.
        assertEquals("", provider.userGuid)
        assertNull(ConsentApi.getInstance(context).currentAccount)
    }

    @Test
    fun otherSignInServersProxyTheAuthTokenAndAnUnknownUserChangesNothing() {
        signInServer("signin.test")
        account("bob", "GUIDBOB")
        CurrentAccount.set(context, "bob")
        // Under signin.test, the session is the access token rather than the refresh token.
        assertEquals("at-bob", CurrentAccount.cookieProvider.userSession)

        // activate with a name that has no account leaves the current user and the event list
        // unchanged.
        CurrentAccount.activate(context, "nobody")
        assertEquals("bob", CurrentAccount.get(context))
        assertEquals(listOf<Pair<String?, String?>>(null to "bob"), events)

        // A stored name whose account is gone is no current user.
        AccountData.store(context).edit().remove("bob").commit()
        // get returns null here even though the stored name is still bob, because that account no
        // longer exists.
        assertNull(CurrentAccount.get(context))
    }
}
