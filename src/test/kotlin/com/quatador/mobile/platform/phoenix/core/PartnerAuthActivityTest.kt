/*
 * Tests for PartnerAuthActivity, which takes a partner's client id, redirect URL, nonce, state and
 * scopes as extras under a shared prefix. On launch it finishes with a specific result code for
 * each missing prerequisite. Once all are present, it starts a partner page whose URL is checked
 * parameter by parameter. returned() rebuilds the activity in its already-launched state and feeds
 * it a page result, to check the code it finishes with.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class PartnerAuthActivityTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Each request extra's key is this prefix followed by its field name, such as ClientId or
     * Scopes.
     */
    private val extra = "com.quatador.mobile.platform.phoenix.core_internalPartner"
    /**
     * The scopes include a duplicate "a" so the test can check how they are joined.
     */
    private val request = Intent().putExtra("${extra}ClientId", "partner-1").putExtra("${extra}RedirectUrl", "https://partner.test/cb")
        .putExtra("${extra}Nonce", "n-1").putExtra("${extra}State", "s-1").putExtra("${extra}Scopes", arrayOf("a", "b", "a"))

    @Before
    fun signInServerSetting() {
        val info = shadowOf(context.packageManager)
            .getInternalMutablePackageInfo(context.packageName).applicationInfo!!
        info.metaData = Bundle().apply { putString("phoenix_oath_idp_top_level_domain", "signin.test") }
    }

    /**
     * Copies the request for each launch and points it at PartnerAuthActivity.
     */
    private fun launch() = Robolectric.buildActivity(PartnerAuthActivity::class.java,
        Intent(request).setClass(context, PartnerAuthActivity::class.java)).setup().get()

    private fun returned(resultCode: Int, data: Intent?): Int {
        // Creates the activity with a saved-state bundle marking it as already Launched, then
        // delivers a result with request code 10001.
        val partner = Robolectric.buildActivity(PartnerAuthActivity::class.java)
            .create(Bundle().apply { putBoolean("com.quatador.mobile.platform.phoenix.core.PartnerAuth.Launched", true) }).get()
        // onActivityResult is protected on Activity, so it is invoked by reflection.
        Activity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
            .apply { isAccessible = true }.invoke(partner, 10001, resultCode, data)
        return shadowOf(partner).resultCode
    }

    @Test
    fun partnerPageOpensForTheCurrentAccountWithItsDcrKey() {
        // Expected codes in order: 3001 with no current account, 3004 once ann is current but no
        // dcr_client_id is stored, and 3005 once the client id exists but no keys do.
        assertEquals(3001, shadowOf(launch()).resultCode)
        AccountDisplayHelper.setCurrentAccountName(context, "ann")
        assertEquals(3004, shadowOf(launch()).resultCode)
        context.getSharedPreferences("phoenix_preferences", Context.MODE_PRIVATE).edit().putString("dcr_client_id", "dcr-1").commit()
        assertEquals(3005, shadowOf(launch()).resultCode)

        // Storing both DCR keys lets the launch go on to start the partner page.
        com.google.android.exoplayer2.source.PhoenixPreferences.get(context).edit()
            .putString("dcrPublicKey", "pub").putString("dcrPrivateKey", "priv").commit()
        // The page is started for a result with the phoenix_partner_auth action and the URL under
        // extra_url.
        val page = shadowOf(launch()).nextStartedActivityForResult.intent
        assertEquals("phoenix_partner_auth", page.action)
        val url = Uri.parse(page.getStringExtra("extra_url"))
        assertEquals("partner_code", url.getQueryParameter("response_type"))
        assertEquals("n-1", url.getQueryParameter("nonce"))
        assertEquals("s-1", url.getQueryParameter("state"))
        // Scopes a, b, a come out as "a b": the duplicate is dropped and the rest are joined by a
        // space in first-seen order.
        assertEquals("a b", url.getQueryParameter("partner_scope"))
        // No code_challenge parameter is added to the partner URL.
        assertFalse(url.queryParameterNames.contains("code_challenge"))
    }

    @Test
    fun partnerPageResultsGiveTheirCodes() {
        // Redirect errors map to different codes: access_denied gives 3002 and server_error gives
        // 9001. A garbled partner_code or no data gives 3003, and a cancelled page passes
        // RESULT_CANCELED through.
        assertEquals(3002, returned(Activity.RESULT_OK, Intent().setData(Uri.parse("https://partner.test/cb?error=access_denied"))))
        assertEquals(9001, returned(Activity.RESULT_OK, Intent().setData(Uri.parse("https://partner.test/cb?error=server_error"))))
        assertEquals(3003, returned(Activity.RESULT_OK, Intent().setData(Uri.parse("https://partner.test/cb?partner_code=garbled"))))
        assertEquals(3003, returned(Activity.RESULT_OK, null))
        assertEquals(Activity.RESULT_CANCELED, returned(Activity.RESULT_CANCELED, null))
    }
}
