/*
 * Checks that PackageReplacedReceiver clears the onboarding-intro flag only when the app's own
 * package is replaced. Each test marks the intro as played through SharedStore, sends a broadcast,
 * runs the main looper so the receiver handles it, then reads the flag straight from the same
 * preferences file. @After clears that file so the flag doesn't carry into the next test.
 */
package com.yahoo.doubleplay

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.yahoo.doubleplay.store.SharedStore
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class PackageReplacedReceiverTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val prefs = context.getSharedPreferences(SharedStore.PREFERENCES_NAME, Context.MODE_PRIVATE)

    @After
    fun clear() {
        prefs.edit().clear().commit()
    }

    private fun introPlayedAfter(intent: Intent): Boolean {
        SharedStore(context).markOnboardingIntroPlayed()
        context.sendBroadcast(intent)
        // Broadcasts are handled on the main looper; idling it runs the receiver before the flag
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        return prefs.getBoolean("onboarding_intro_played", false)
    }

    @Test
    fun anUpdateOfTheAppLetsTheOnboardingIntroPlayAgain() {
        assertFalse(introPlayedAfter(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(context.packageName)))
    }

    @Test
    fun anotherActionLeavesTheIntroMarkAlone() {
        // An explicit intent to the receiver with ACTION_PACKAGE_REPLACED, the action for another
        // package, must leave the flag set.
        assertTrue(introPlayedAfter(Intent(context, PackageReplacedReceiver::class.java).setAction(Intent.ACTION_PACKAGE_REPLACED)))
    }
}
