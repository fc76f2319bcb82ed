/*
 * Builds the opt-in service with Robolectric and checks the binder it returns. onBind gives null
 * without a 'MESSENGER' extra and an OptInBinder when one is present. A transaction with an opt-in
 * command bundle from the test process is then expected to return false.
 */
package com.yahoo.android.yconfig

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Messenger
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class OptInServiceTest {
    @Test
    fun theOptInServiceRefusesABucketChangeFromACallerWithoutTheDebuggersSignature() {
        val service = Robolectric.buildService(OptInService::class.java).create().get()
        assertNull(service.onBind(null))
        // The messenger's handler runs on the main looper; the test sends nothing through it.
        val binder = service.onBind(Intent().putExtra("MESSENGER", Messenger(Handler(Looper.getMainLooper()))))
        assertTrue(binder is OptInBinder)
        val data = Parcel.obtain()
        data.writeBundle(Bundle().apply {
            putString("_yconfigoptincommand", "optin")
            putString("_yconfigoptinexp", "exp")
            putString("_yconfigoptinbucket", "b1")
        })
        // Rewinds the parcel so that reading starts at the bundle just written.
        data.setDataPosition(0)
        // Past the signature check the base binder would answer the interface query (true).
        assertFalse(binder!!.transact(IBinder.INTERFACE_TRANSACTION, data, Parcel.obtain(), 0))
    }
}
