package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.app.Application
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.widget.RadioButton
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class PhoenixScreensTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun signInServerSetting() {
        // The sign-in server's domain is a manifest setting of the app.
        val info = shadowOf(context.packageManager)
            .getInternalMutablePackageInfo(context.packageName).applicationInfo!!
        info.metaData = Bundle().apply { putString("phoenix_oath_idp_top_level_domain", "signin.test") }
    }

    /**
     * Sets the target class on the given intent and runs the full setup before returning the
     * activity.
     */
    private inline fun <reified T : Activity> launch(intent: Intent = Intent()): T =
        Robolectric.buildActivity(T::class.java, intent.setClass(context, T::class.java)).setup().get()

    /**
     * Null when the screen never loaded a URL into its WebView.
     */
    private fun loaded(activity: Activity): String? =
        shadowOf(activity.findViewById<WebView>(R.id.phoenix_webview)).lastLoadedUrl

    @Test
    fun webScreensLoadTheirPage() {
        val qr = launch<QRWebviewActivity>(Intent().putExtra(BaseActivity.QR_URL_EXTRA, "https://login.signin.test/qr/1"))
        assertEquals("https://login.signin.test/qr/1", loaded(qr))
        // The QR screen tags its WebView with its own class's simple name.
        assertEquals("QRWebviewActivity", qr.webView!!.tag)

        val partner = launch<PartnerAuthWebActivity>(Intent().putExtra("extra_url", "https://partner.test/auth"))
        assertEquals("https://partner.test/auth", loaded(partner))
        // With no extra_url, the partner screen finishes during setup.
        assertTrue(launch<PartnerAuthWebActivity>().isFinishing)
    }

    @Test
    fun multiFactorScreenReturnsTheResultOfItsPage() {
        val mfa = launch<MultiFactorAuthWebActivity>(Intent().putExtra("extra_url", "https://api.login.signin.test/mfa"))
        val done = "https://api.login.signin.test/phoenix/v1/done"
        // handleUrl returns false for URLs the WebView should go on loading, and true for the done
        // URL, which ends the screen.
        assertFalse(mfa.handleUrl("https://api.login.signin.test/next"))
        // The result query parameter, 7 here, is parsed as an int and returned under ResultKey
        // with RESULT_OK.
        assertTrue(mfa.handleUrl("$done?action=done&result=7"))
        assertEquals(Activity.RESULT_OK, shadowOf(mfa).resultCode)
        assertEquals(7, shadowOf(mfa).resultIntent.getIntExtra(
            "com.quatador.mobile.platform.phoenix.core.MultiFactorAuthWebActivity.ResultKey", 0))

        val bad = launch<MultiFactorAuthWebActivity>(Intent().putExtra("extra_url", "https://api.login.signin.test/mfa"))
        bad.handleUrl("$done?action=done&result=x")
        // A result that isn't an integer ends the screen with result code -746 instead.
        assertEquals(-746, shadowOf(bad).resultCode)
        assertTrue(bad.isFinishing)
    }

    @Test
    fun signInPageHandsTheRedirectBackAsItsResult() {
        val page = launch<AuthWebViewActivity>(Intent().putExtra("url", "https://api.login.signin.test/oauth2/request_auth?x=1"))
        assertEquals("https://api.login.signin.test/oauth2/request_auth?x=1", loaded(page))
        assertFalse(page.handleUrl("https://api.login.signin.test/next"))
        val redirect = AuthConfig(context).redirectUri + "?code=abc"
        // The configured redirect URI with a code is taken, and the whole URL becomes the result's
        // data.
        assertTrue(page.handleUrl(redirect))
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertEquals(Uri.parse(redirect), shadowOf(page).resultIntent.data)
        assertTrue(page.isFinishing)
    }

    @Test
    fun signInScreenOpensTheSignInPageAndEndsWhenItIsCancelled() {
        val params = hashMapOf("login_hint" to "ann", "specId" to "s1")
        // Custom query parameters are mapped onto the page's extras: login_hint becomes userName
        // and specId becomes regType.
        val auth = launch<AuthActivity>(Intent().putExtra("com.quatador.mobile.platform.phoenix.core_CustomQueryParams", params))
        val page = shadowOf(auth).nextStartedActivityForResult
        assertEquals(AuthWebViewActivity::class.java.name, page.intent.component!!.className)
        assertEquals("phoenix_sign_in", page.intent.action)
        assertEquals("ann", page.intent.getStringExtra("userName"))
        assertEquals("s1", page.intent.getStringExtra("regType"))
        // The host comes from the manifest domain: signin.test gives api.login.signin.test.
        assertEquals("api.login.signin.test", Uri.parse(page.intent.getStringExtra("url")).host)

        // A cancelled page cancels and finishes the sign-in screen as well.
        auth.onActivityResult(page.requestCode, Activity.RESULT_CANCELED, null)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(auth).resultCode)
        assertTrue(auth.isFinishing)
    }

    @Test
    fun accountPagesNeedAStoredAccount() {
        // No account named nobody is stored, so nothing is loaded and back simply finishes the
        // screen.
        val unknown = launch<CommChannelActivity>(Intent().putExtra("userName", "nobody").putExtra("comm_channel_path", "prefs"))
        assertNull(loaded(unknown))
        unknown.onBackPressed()
        assertTrue(unknown.isFinishing)

        // Accounts are read from the phoenix_accounts preferences, keyed by user name with a JSON
        // value; a crumb is all this case needs.
        context.getSharedPreferences("phoenix_accounts", Context.MODE_PRIVATE).edit()
            .putString("ann", """{"crumb":"c1"}""").commit()
        // The page URL is built from href on the sign-in host, with the stored crumb as tcrumb,
        // the done URL and the app's package as appsrc.
        val member = launch<MemberCenterActivity>(Intent().putExtra("userName", "ann").putExtra("href", "/account/info"))
        val url = Uri.parse(loaded(member))
        assertEquals("api.login.signin.test", url.host)
        assertEquals("/account/info", url.path)
        assertEquals("c1", url.getQueryParameter("tcrumb"))
        assertEquals("https://api.login.signin.test/phoenix/v1/done", url.getQueryParameter("done"))
        assertEquals(context.packageName, url.getQueryParameter("appsrc"))
    }

    @Test
    fun memberCenterWithoutAStoredAccountLoadsNothing() {
        val member = launch<MemberCenterActivity>(Intent().putExtra("userName", "nobody").putExtra("href", "/account/info"))
        assertNull(loaded(member))
    }

    @Test
    fun signInRedirectOfAnotherRequestIsRefused() {
        val helper = AuthHelper(context, hashMapOf())
        var code = 0
        // A redirect carrying state=other, which this helper did not start, reaches the callback
        // as result code 9001.
        helper.handleAuthResponse(context, Uri.parse(AuthConfig(context).redirectUri + "?code=c1&state=other")) { resultCode, _, _ -> code = resultCode }
        assertEquals(9001, code)
    }

    @Test
    fun lockScreenStaysUntilTheDeviceCredentialIsGiven() {
        AppLockManager.getInstance().setAppLocked(context, true)
        val lock = launch<AppLockActivity>()
        assertFalse(lock.isFinishing)
        assertTrue(lock.findViewById<TextView>(R.id.app_lock_title).text.isNotEmpty())
        // RESULT_OK under request code 100 unlocks the app and closes the lock screen.
        lock.onActivityResult(100, Activity.RESULT_OK, null)
        assertFalse(AppLockManager.getInstance().isAppLocked(context))
        assertTrue(lock.isFinishing)

        // Once the app is unlocked, a new lock screen finishes during setup.
        assertTrue(launch<AppLockActivity>().isFinishing)
    }

    @Test
    fun securitySettingsFollowTheDeviceLock() {
        val keyguard = shadowOf(context.getSystemService(KeyguardManager::class.java))
        keyguard.setIsDeviceSecure(false)
        val noLock = launch<SecurityActivity>()
        // Without a secure device lock, the switch is disabled.
        assertFalse(noLock.appSecuritySwitch.isEnabled)

        keyguard.setIsDeviceSecure(true)
        val security = launch<SecurityActivity>()
        security.appSecuritySwitch.performClick()
        assertTrue(AppLockManager.getInstance().isAppLockOn(context))
        assertEquals(android.view.View.VISIBLE, security.timeoutConfigLayout.visibility)
        security.findViewById<RadioButton>(R.id.phoenix_security_timeout_3).performClick()
        // The third timeout radio button maps to FIFTEEN_MINUTES, whose value is stored as the
        // timeout in milliseconds.
        assertEquals(TimeoutIntervals.FIFTEEN_MINUTES.value(), AppLockManager.getInstance().getTimeoutMillis(context))

        // Switching off needs a result under request code 234: RESULT_CANCELED keeps the lock on,
        // and only RESULT_OK turns it off.
        security.appSecuritySwitch.performClick()
        security.onActivityResult(234, Activity.RESULT_CANCELED, null)
        assertTrue(AppLockManager.getInstance().isAppLockOn(context))
        security.onActivityResult(234, Activity.RESULT_OK, null)
        assertFalse(AppLockManager.getInstance().isAppLockOn(context))
    }

    @Test
    fun externalQrLinkOpensTheQrPage() {
        val link = launch<QRExternalLinkActivity>(Intent(Intent.ACTION_VIEW, Uri.parse("https://login.signin.test/qr?c=1")))
        val next = shadowOf(link).nextStartedActivity
        assertEquals(QRWebviewActivity::class.java.name, next.component!!.className)
        // The link URL is passed unchanged as QR_URL_EXTRA, and the link screen finishes.
        assertEquals("https://login.signin.test/qr?c=1", next.getStringExtra(BaseActivity.QR_URL_EXTRA))
        assertTrue(link.isFinishing)
    }

    @Test
    fun browserRedirectGoesBackToTheWaitingSignInScreen() {
        val redirect = Uri.parse("com.yahoo.mobile.client.android.yahoo.phoenix://auth/callback?code=c1&state=s")
        val view = Intent(Intent.ACTION_VIEW, redirect).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(context.packageName)
        // single() fails the test unless exactly one activity in the package answers a browsable
        // VIEW intent for this redirect.
        val receiver = context.packageManager.queryIntentActivities(view, 0).single().activityInfo.name
        assertEquals(PhoenixRedirectUriReceiverActivity::class.java.name, receiver)

        val screen = launch<PhoenixRedirectUriReceiverActivity>(view)
        val next = shadowOf(screen).nextStartedActivity
        assertEquals("com.quatador.mobile.platform.phoenix.core.AuthActivity", next.component!!.className)
        assertEquals(redirect, next.data)
        // FLAG_ACTIVITY_SINGLE_TOP lets a sign-in screen already on top take the redirect through
        // onNewIntent instead of starting a new instance.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0)
        assertTrue(screen.isFinishing)

        val empty = launch<RedirectUriReceiverActivity>()
        // With no data, the base receiver starts nothing and finishes.
        assertNull(shadowOf(empty).nextStartedActivity)
        assertTrue(empty.isFinishing)
    }

    @Test
    fun timeoutChoicesDefaultToOneMinute() {
        assertEquals(TimeoutIntervals.FIVE_MINUTES, TimeoutIntervals.get(300000))
        // get maps 300000 ms to FIVE_MINUTES, and a value with no matching choice, such as 12345,
        // to ONE_MINUTE.
        assertEquals(TimeoutIntervals.ONE_MINUTE, TimeoutIntervals.get(12345))
        assertEquals(TimeoutIntervals.ONE_MINUTE, TimeoutIntervals.lookup(0))
    }
}
