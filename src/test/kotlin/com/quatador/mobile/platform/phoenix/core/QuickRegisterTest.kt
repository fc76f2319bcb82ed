/*
 * Loads QuickRegisterAccountActivity on a sign-in page and plays that page's part by calling the
 * WebView client's request interception for the bridge URLs directly. It plays the part of the
 * activities it starts by delivering their results to onActivityResult. Setup writes the app
 * metadata the code reads, which is the sign-in domain and the Play services tag, and sets a
 * device id. Teardown clears the Play services flag and AuthManager's instance so nothing crosses
 * tests. The tests cover the Google account bridge, which answers with the request's acrumb and
 * either the account name or an error, and the phone number picker.
 */
package com.quatador.mobile.platform.phoenix.core

import android.accounts.Account
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class QuickRegisterTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val host = "https://api.login.signin.test/phoenix"
    private val pageUrl = "$host/v1/quickreg"

    @Before
    fun signInServerSetting() {
        // Robolectric's mutable package info lets the test set the metadata that the activity
        // reads from its own ApplicationInfo.
        val info = shadowOf(context.packageManager)
            .getInternalMutablePackageInfo(context.packageName).applicationInfo!!
        // Play services' version tag, which their library's manifest brings (this build merges none);
        // they read it once a run, so it is read afresh here and again after.
        info.metaData = Bundle().apply {
            // The domain matches the host that pageUrl and the bridge requests use.
            putString("phoenix_oath_idp_top_level_domain", "signin.test")
            putInt("com.google.android.gms.version", 12451000)
        }
        playServicesReadTheirTagAgain()
        // The WebView's sdk-device-id header is derived from this id, as checked at the first
        // test.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "dev-1")
    }

    @After
    fun playServicesReadTheirTagAgain() {
        Class.forName("com.google.android.gms.common.internal.zzae").getDeclaredField("zzb")
            .apply { isAccessible = true }.setBoolean(null, false)
        // Clearing AuthManager's static instance makes the next use build a new one with the
        // current test's metadata, not one from an earlier test.
        AuthManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun launch(): QuickRegisterAccountActivity = Robolectric.buildActivity(QuickRegisterAccountActivity::class.java,
        Intent(context, QuickRegisterAccountActivity::class.java).putExtra("url", pageUrl)).setup().get()

    /**
     * The client is read from the WebView's shadow and asked as the page would ask, so the result
     * is the WebResourceResponse, or null when the request is left to load normally.
     */
    private fun request(page: QuickRegisterAccountActivity, url: String) =
        page.findViewById<WebView>(R.id.phoenix_webview).let { shadowOf(it).webViewClient.shouldInterceptRequest(it, url) }

    private fun result(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        // onActivityResult is protected, so reflection calls it as if the started activity had
        // returned.
        Activity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
            .apply { isAccessible = true }.invoke(activity, requestCode, resultCode, data)
    }

    @Test
    fun pageGetsTheChosenGoogleAccountWithItsCrumb() {
        val page = launch()
        // The header must equal the value of j.k.f.g.n.a for the ANDROID_ID set in setup.
        assertEquals(j.k.f.g.n.a("dev-1"), shadowOf(page.webView!!).lastAdditionalHttpHeaders["sdk-device-id"])
        // The response is taken before any account exists, and its body is read only after the
        // sign-in result arrives at the next steps.
        val answer = request(page, "$host/getgoogleaccount?acrumb=c-1")!!
        // The Google sign-in screen was started for a result with 4778, the code that result()
        // replays below.
        assertEquals(4778, shadowOf(page).nextStartedActivityForResult.requestCode)

        val account = GoogleSignInAccount.fromAccount(Account("ann@example.com", "com.google"))
        result(page, 4778, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
        val body = JSONObject(answer.data.bufferedReader().readText())
        // The acrumb from the request's query comes back in the body, so the page can match the
        // answer to its request.
        assertEquals("c-1", body.getString("acrumb"))
        assertEquals("ann@example.com", body.getJSONObject("params").getString("username"))
    }

    @Test
    fun failedOrCancelledGoogleSignInEndsThePageOrTellsIt() {
        val page = launch()
        val answer = request(page, "$host/getgoogleaccount?acrumb=c-2")!!
        // RESULT_OK with no account extra still answers the waiting request, with the same acrumb
        // and an error field.
        result(page, 4778, Activity.RESULT_OK, Intent())
        val body = JSONObject(answer.data.bufferedReader().readText())
        assertEquals("c-2", body.getString("acrumb"))
        assertTrue(body.has("error"))

        val cancelled = launch()
        request(cancelled, "$host/getgoogleaccount?acrumb=c-3")
        result(cancelled, 4778, Activity.RESULT_CANCELED, Intent())
        // A cancelled sign-in sends no answer and closes the page instead.
        assertTrue(cancelled.isFinishing)
    }

    @Test
    fun phonePickerAnswersOnceThenThePickedNumber() {
        val page = launch()
        // The first request answers an empty object at once and opens the phone hint picker with
        // request code 2777.
        assertEquals("{}", request(page, "$host/v1/getphonenumber")!!.data.bufferedReader().readText())
        assertEquals(2777, shadowOf(page).lastIntentSenderRequest.requestCode)
        result(page, 2777, Activity.RESULT_OK, Intent().putExtra(Credential.EXTRA_KEY, Credential("+15550122")))
        // After the picker's credential arrives, the next request answers with its id as
        // phoneNumber.
        val again = request(page, "$host/v1/getphonenumber")!!
        assertEquals("+15550122", JSONObject(again.data.bufferedReader().readText()).getString("phoneNumber"))

        // A picker that can't open answers an empty number; no result yet leaves the next request alone.
        val failing = launch()
        shadowOf(failing).setThrowIntentSenderException(true)
        val empty = request(failing, "$host/v1/getphonenumber")!!
        assertEquals("", JSONObject(empty.data.bufferedReader().readText()).getString("phoneNumber"))
        // After the failed picker has answered once, a further request with no picker result
        // returns null, so the WebView loads it normally.
        assertNull(request(failing, "$host/v1/getphonenumber"))
    }
}
