/*
 * Binds HomeRunAuthenticatorService with the platform's authenticator action and checks that the
 * returned binder carries the IAccountAuthenticator interface descriptor that AccountManager binds
 * to.
 */
package com.yahoo.mobile.client.android.homerun.sync

import android.app.Application
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeRunAuthenticatorServiceTest {

    @Test
    fun bindingGivesTheAuthenticatorOfTheAccountType() {
        val intent = Intent("android.accounts.AccountAuthenticator")
        val service = Robolectric.buildService(HomeRunAuthenticatorService::class.java, intent).create().get()

        // onBind is called directly with the same intent, as the system would call it when
        // binding.
        val binder = service.onBind(intent)

        assertEquals("android.accounts.IAccountAuthenticator", binder.interfaceDescriptor)
    }
}
