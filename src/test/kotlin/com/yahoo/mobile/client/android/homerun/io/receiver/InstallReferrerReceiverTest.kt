/*
 * Checks that InstallReferrerReceiver passes the install-referrer broadcast on to the receiver
 * classes named in its meta-data under keys that start with "forward.". The test rewrites the
 * receiver's meta-data in the shadow package manager, sends the broadcast and reads what Forwarded
 * stored in the shared companion list.
 */
package com.yahoo.mobile.client.android.homerun.io.receiver

import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InstallReferrerReceiverTest {

    /** A receiver that the manifest's "forward" meta-data names. */
    class Forwarded : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Records the referrer of each forwarded intent; !! throws if the extra is absent.
            received += intent.getStringExtra("referrer")!!
        }
    }

    @Test
    fun referrerIsForwardedToTheNamedReceiversOnly() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val info = app.packageManager.getReceiverInfo(
            ComponentName(app, InstallReferrerReceiver::class.java), PackageManager.GET_META_DATA)
        // Sets up three cases: a prefixed key naming a real receiver, a prefixed key naming no
        // class, and an unprefixed key naming the real receiver.
        info.metaData = Bundle().apply {
            putString("forward.first", Forwarded::class.java.name)
            putString("forward.missing", "com.example.NoSuchReceiver")
            putString("other", Forwarded::class.java.name)
        }
        shadowOf(app.packageManager).addOrUpdateReceiver(info)
        // The list is static and outlives a single test, so it is emptied before the broadcast.
        received.clear()

        // setPackage limits delivery to this app's receivers.
        app.sendBroadcast(Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.packageName)
            .putExtra("referrer", "utm_source=store"))
        shadowOf(Looper.getMainLooper()).idle()

        // The missing class is logged and skipped; the key without the prefix is not a target.
        assertEquals(listOf("utm_source=store"), received)
    }

    companion object {
        /**
         * Static, so the Forwarded instance that the forwarding code creates can reach it.
         */
        val received = mutableListOf<String>()
    }
}
