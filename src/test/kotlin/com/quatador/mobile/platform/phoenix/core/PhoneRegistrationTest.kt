/*
 * Follows phone-number registration. The progressive screen sends the phone-number picker as an
 * IntentSender under request 2777, opens the registration page with the picked number under
 * request 9004, and passes that page's result back to its own caller. The page answers its
 * phone-number request inside the WebView client, from the URL's phone parameter or, when there is
 * none, from the picker. Before each test the sign-in domain and ANDROID_ID are set; after each
 * test the AuthManager singleton is cleared.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.auth.api.credentials.Credential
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
class PhoneRegistrationTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val phoneUrl = "https://api.login.signin.test/phoenix/v1/getphonenumber"

    @Before
    fun signInServerSetting() {
        val info = shadowOf(context.packageManager)
            .getInternalMutablePackageInfo(context.packageName).applicationInfo!!
        info.metaData = Bundle().apply { putString("phoenix_oath_idp_top_level_domain", "signin.test") }
        // The page's sdk-device-id header is checked against a value computed from this
        // ANDROID_ID.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "dev-1")
    }

    @After
    fun forgetTheAccountManager() {
        AuthManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * onActivityResult is protected in Activity, so results are delivered by reflection.
     */
    private fun result(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        Activity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
            .apply { isAccessible = true }.invoke(activity, requestCode, resultCode, data)
    }

    /**
     * A picker result carries the chosen number as a Credential under EXTRA_KEY.
     */
    private fun picked(number: String) = Intent().putExtra(Credential.EXTRA_KEY, Credential(number))

    /**
     * Calls the page's WebView client as the WebView would for url; returns null when the client
     * does not intercept that URL, and otherwise the response body as text.
     */
    private fun answer(page: RegisterPhoneAccountActivity, url: String = phoneUrl): String? {
        val web = page.findViewById<WebView>(R.id.phoenix_webview)
        val response = shadowOf(web).webViewClient.shouldInterceptRequest(web, url) ?: return null
        return response.data.bufferedReader().readText()
    }

    @Test
    fun pickedNumberOpensThePhoneRegistrationPageWithIt() {
        val prog = Robolectric.buildActivity(ProgressiveRegActivity::class.java).setup().get()
        assertEquals(2777, shadowOf(prog).nextStartedActivityForResult.requestCode)

        result(prog, 2777, Activity.RESULT_OK, picked("+15550100"))
        val next = shadowOf(prog).nextStartedActivityForResult
        // With a number picked, the page is started for result under 9004, with the number in the
        // phone query parameter of a phoneregwithnodata URL.
        assertEquals(9004, next.requestCode)
        assertEquals(RegisterPhoneAccountActivity::class.java.name, next.intent.component!!.className)
        val url = Uri.parse(next.intent.getStringExtra("url"))
        assertEquals("/phoenix/v1/phoneregwithnodata", url.path)
        assertEquals("+15550100", url.getQueryParameter("phone"))

        val page = Robolectric.buildActivity(RegisterPhoneAccountActivity::class.java, next.intent).setup().get()
        assertEquals(url.toString(), shadowOf(page.webView!!).lastLoadedUrl)
        // The page is loaded with additional headers, among them sdk-device-id.
        val headers = shadowOf(page.webView!!).lastAdditionalHttpHeaders
        assertEquals(j.k.f.g.n.a("dev-1"), headers["sdk-device-id"])
        assertEquals(64, headers["sdk-device-id"]!!.length)
        // The intercepted getphonenumber request is answered from the URL's phone parameter, so
        // the page starts no picker.
        assertEquals("+15550100", JSONObject(answer(page)!!).getString("phoneNumber"))
        assertNull(shadowOf(page).lastIntentSenderRequest)
        // Any other URL is left to the WebView.
        assertNull(answer(page, "https://api.login.signin.test/phoenix/v1/other"))

        // The page's result goes back to the caller of the progressive screen.
        val done = Intent().setData(Uri.parse("https://app/redirect?code=1"))
        // The page's result code and intent are returned unchanged as the progressive screen's own
        // result.
        result(prog, 9004, Activity.RESULT_OK, done)
        assertEquals(Activity.RESULT_OK, shadowOf(prog).resultCode)
        assertEquals(done, shadowOf(prog).resultIntent)
        assertTrue(prog.isFinishing)
    }

    @Test
    fun pickerCancelOrFailureEndsTheProgressiveScreen() {
        val cancelled = Robolectric.buildActivity(ProgressiveRegActivity::class.java).setup().get()
        assertEquals(2777, shadowOf(cancelled).nextStartedActivityForResult.requestCode)
        result(cancelled, 2777, Activity.RESULT_CANCELED, null)
        assertTrue(cancelled.isFinishing)
        // A cancelled pick finishes the screen without starting the page.
        assertNull(shadowOf(cancelled).nextStartedActivityForResult)

        val controller = Robolectric.buildActivity(ProgressiveRegActivity::class.java)
        // Making the picker's IntentSender throw makes setup finish the screen.
        shadowOf(controller.get()).setThrowIntentSenderException(true)
        assertTrue(controller.setup().get().isFinishing)

        // A recreated screen does not open the picker again.
        val again = Robolectric.buildActivity(ProgressiveRegActivity::class.java)
            .setup(Bundle().apply { putBoolean("saved_is_phone_selector_shown", true) }).get()
        // saved_is_phone_selector_shown in the saved state keeps a recreated screen from asking
        // the picker again.
        assertNull(shadowOf(again).lastIntentSenderRequest)
    }

    @Test
    fun recreatedScreenOpensThePageWithThePickedNumber() {
        val again = Robolectric.buildActivity(ProgressiveRegActivity::class.java)
            .setup(Bundle().apply { putBoolean("saved_is_phone_selector_shown", true) }).get()
        // A recreated screen still takes the picker's result and opens the page with that number.
        result(again, 2777, Activity.RESULT_OK, picked("+15550122"))
        val next = shadowOf(again).nextStartedActivityForResult
        assertEquals("+15550122", Uri.parse(next.intent.getStringExtra("url")).getQueryParameter("phone"))
    }

    @Test
    fun pageWithoutHintAsksThePickerOnceAndReloadsWithTheNumber() {
        val intent = Intent(context, RegisterPhoneAccountActivity::class.java)
            .putExtra("url", "https://api.login.signin.test/phoenix/v1/phonereg")
        val page = Robolectric.buildActivity(RegisterPhoneAccountActivity::class.java, intent).setup().get()
        // The page URL has no phone parameter, so the first answer is an empty JSON object and the
        // picker is sent under 2777.
        assertEquals("{}", answer(page))
        assertEquals(2777, shadowOf(page).lastIntentSenderRequest.requestCode)

        result(page, 2777, Activity.RESULT_OK, picked("+15550111"))
        // The picked number is kept in mPhoneNumber and used for later answers.
        assertEquals("+15550111", page.mPhoneNumber)
        assertEquals("+15550111", JSONObject(answer(page)!!).getString("phoneNumber"))

        // No pick: the page gets an empty number; a picker that can't open answers empty at once.
        result(page, 2777, Activity.RESULT_CANCELED, null)
        assertEquals("", JSONObject(answer(page)!!).getString("phoneNumber"))
        val failing = Robolectric.buildActivity(RegisterPhoneAccountActivity::class.java, intent).setup().get()
        shadowOf(failing).setThrowIntentSenderException(true)
        assertEquals("", JSONObject(answer(failing)!!).getString("phoneNumber"))
    }
}
