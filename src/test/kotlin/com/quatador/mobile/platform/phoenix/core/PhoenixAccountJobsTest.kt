/*
 * Runs the multi-factor screen through its start and through the return from its web page, and
 * checks the result code and extras it finishes with. The sign-in domain is set as manifest
 * metadata before each test. The AuthManager singleton is cleared after each test, so the account
 * added in one case does not carry over into another.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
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
class PhoenixAccountJobsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val core = "com.quatador.mobile.platform.phoenix.core"

    @Before
    fun signInServerSetting() {
        val info = shadowOf(context.packageManager)
            .getInternalMutablePackageInfo(context.packageName).applicationInfo!!
        info.metaData = Bundle().apply { putString("phoenix_oath_idp_top_level_domain", "signin.test") }
    }

    @After
    fun noStaleAccountManager() {
        AuthManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * onActivityResult is protected in Activity, so it is called by reflection, always with
     * request code 10002, under which the page result is delivered here.
     */
    private fun pageResult(activity: Activity, resultCode: Int, data: Intent?) {
        Activity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
            .apply { isAccessible = true }.invoke(activity, 10002, resultCode, data)
    }

    @Test
    fun multiFactorScreenNeedsADcrClientId() {
        val intent = Intent(context, MultiFactorAuthActivity::class.java)
            .putExtra("${core}_internalType", "${core}_Challenge")
        val mfa = Robolectric.buildActivity(MultiFactorAuthActivity::class.java, intent).setup().get()
        // Given only the type extra, the screen finishes at once with result code 5000.
        assertEquals(5000, shadowOf(mfa).resultCode)
        assertTrue(mfa.isFinishing)
    }

    @Test
    fun multiFactorScreenEndsWithTheResultOfItsPage() {
        fun returned(type: String?, user: String?, serverResult: Int): Activity {
            // The saved state marks the screen as already launched, so the test can hand it a page
            // result straight after create().
            val saved = Bundle().apply {
                putBoolean("$core.MultiFactorAuthActivity.Launched", true)
                putString("$core.MultiFactorAuthActivity.UserName", user)
                putString("$core.MultiFactorAuthActivity.Type", type)
            }
            val mfa = Robolectric.buildActivity(MultiFactorAuthActivity::class.java).create(saved).get()
            pageResult(mfa, Activity.RESULT_OK,
                Intent().putExtra("$core.MultiFactorAuthWebActivity.ResultKey", serverResult))
            assertTrue(mfa.isFinishing)
            return mfa
        }
        // With no type and a server result of 0, the screen ends with RESULT_OK; the server's
        // value is passed on as resultFromServer in every case shown.
        val upgraded = returned(null, "ann", 0)
        assertEquals(Activity.RESULT_OK, shadowOf(upgraded).resultCode)
        assertEquals(0, shadowOf(upgraded).resultIntent.getIntExtra("resultFromServer", -1))

        // A challenge that the server answers with 4 ends with 7900 instead, still carrying the 4.
        val refused = returned("${core}_Challenge", "ann", 4)
        assertEquals(7900, shadowOf(refused).resultCode)
        assertEquals(4, shadowOf(refused).resultIntent.getIntExtra("resultFromServer", -1))

        // The challenge is passed, but the account has no refresh token to take its upgrade with.
        noStaleAccountManager()
        (AuthManager.getInstance(context) as AuthManager).addAccount("ann")
        assertEquals(9001, shadowOf(returned("${core}_Challenge", "ann", 0)).resultCode)
    }
}
