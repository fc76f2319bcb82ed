/*
 * Checks that AccountManager can find the app's account authenticator. The manifest must declare
 * AppAuthAccountAuthenticatorService for the authenticator action, with the appauth_authenticator
 * XML as meta-data. Binding the service must return an IAccountAuthenticator binder.
 */
package com.yahoo.ynews.nativeauth.appauth

import android.accounts.AccountManager
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A plain Application keeps the program's own start out of this test.
 */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class AppAuthAccountAuthenticatorServiceTest {
    @Test
    fun bindsTheAuthenticatorOfTheAppsAccountType() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val intent = Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.packageName)
        // single fails if this service is missing from the package's matches or appears more than
        // once.
        val declared = app.packageManager.queryIntentServices(intent, PackageManager.GET_META_DATA)
            .single { it.serviceInfo.name == AppAuthAccountAuthenticatorService::class.java.name }
        assertEquals(com.yahoo.mobile.client.android.yahoo.R.xml.appauth_authenticator, declared.serviceInfo.metaData.getInt(AccountManager.ACTION_AUTHENTICATOR_INTENT))

        val binder = Robolectric.buildService(AppAuthAccountAuthenticatorService::class.java, intent).create().get()
            .onBind(intent)
        assertEquals("android.accounts.IAccountAuthenticator", binder.interfaceDescriptor)
    }
}
