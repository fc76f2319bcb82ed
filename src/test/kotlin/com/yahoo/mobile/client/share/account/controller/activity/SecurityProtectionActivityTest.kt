/*
 * Drives the app-protection screen under Robolectric and checks how its switch and the shared
 * app-lock state move together. The keyguard shadow is set to report the device as secure or not.
 * Each test opens the screen through open, which sets the keyguard flag before the activity is
 * built. Turning protection off needs a confirm-device-credential result, which the test feeds
 * back by hand with receiveResult. The lock comes from a singleton; tearDown resets only the
 * account manager.
 */
package com.yahoo.mobile.client.share.account.controller.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.app.KeyguardManager
import android.content.Intent
import androidx.appcompat.widget.Toolbar
import android.widget.Switch
import androidx.test.core.app.ApplicationProvider
import com.quatador.mobile.platform.phoenix.core.AppLockManager
import com.yahoo.mobile.client.android.libs.account.R
import com.yahoo.mobile.client.share.account.AccountManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SecurityProtectionActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The app-lock singleton, read after each click so the test checks the stored lock state and
     * not just the widget.
     */
    private val lock = AppLockManager.getInstance()

    @After
    fun tearDown() {
        // Clears account state held in the manager's singleton so one test's accounts are not seen
        // by the next.
        AccountManager.reset()
    }

    private fun open(deviceSecure: Boolean): SecurityProtectionActivity {
        // The secure flag must be set before buildActivity, so whatever the screen reads while it
        // is set up sees the chosen value. setup() then runs create, start and resume, so the
        // views exist when this returns.
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(deviceSecure)
        val type = SecurityProtectionActivity::class.java
        return Robolectric.buildActivity(type, Intent(app, type)).setup().get()
    }

    @Test
    fun protectionTurnsOnWithASecureLockAndOffOnlyAfterTheDeviceCredential() {
        val activity = open(deviceSecure = true)
        assertEquals("Security", activity.findViewById<Toolbar>(R.id.account_toolbar).title)
        // The prefix ends in a space, so only this exact event name matches and not a longer name
        // that begins with it.
        assertTrue(ShadowLog.getLogsForTag("AnalyticsTracker").any { it.msg.startsWith("asdk_security_settings_screen ") })
        val protection = activity.findViewById<Switch>(R.id.account_app_protection_switch)
        assertFalse(protection.isChecked)

        // On a secure device one click turns the lock on at once, with no credential check.
        protection.performClick()
        assertTrue(lock.isAppLockOn(app))
        assertTrue(protection.isChecked)

        // Turning it off waits for the device's credential screen; a cancelled unlock keeps it on.
        protection.performClick()
        // Still checked: the switch does not change until the credential screen returns.
        assertTrue(protection.isChecked)
        // The request the screen started for a result; its intent is reused below to deliver both
        // results.
        val unlock = shadowOf(activity).nextStartedActivityForResult
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, unlock.intent.action)
        // The results are delivered in this order: RESULT_CANCELED must leave the lock on, and
        // only the later RESULT_OK clears it.
        shadowOf(activity).receiveResult(unlock.intent, Activity.RESULT_CANCELED, null)
        assertTrue(lock.isAppLockOn(app))
        shadowOf(activity).receiveResult(unlock.intent, Activity.RESULT_OK, null)
        assertFalse(lock.isAppLockOn(app))
    }

    @Test
    fun withoutASecureLockProtectionStaysOffAndTheScreenSaysWhy() {
        val activity = open(deviceSecure = false)
        val protection = activity.findViewById<Switch>(R.id.account_app_protection_switch)

        protection.performClick()
        assertFalse(lock.isAppLockOn(app))
        assertFalse(protection.isChecked)
        // getLatestDialog returns the last dialog shown, so it is read right after the click that
        // raised it.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.account_app_protection_unavailable), shadowOf(dialog).message)
    }
}
