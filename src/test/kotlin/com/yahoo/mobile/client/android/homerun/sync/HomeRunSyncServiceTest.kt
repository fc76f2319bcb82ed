/*
 * Checks that the sync adapter bound from HomeRunSyncService starts SaveForLaterService with the
 * sync action when a sync is requested for the provider's authority. ISyncAdapter is a hidden
 * platform interface, so the test calls it by reflection, as the sync manager would. It then polls
 * the started services for up to five seconds, since the sync may run off the test thread.
 */
package com.yahoo.mobile.client.android.homerun.sync

import android.accounts.Account
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.os.Process
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.homerun.io.service.SaveForLaterService
import com.yahoo.mobile.client.android.homerun.provider.StreamProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBinder

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeRunSyncServiceTest {

    @Test
    fun aSyncThroughTheBoundAdapterStartsTheSaveForLaterSync() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        Robolectric.setupContentProvider(StreamProvider::class.java, "com.yahoo.mobile.client.android.homerun.provider.StreamProvider")
        val intent = Intent("android.content.SyncAdapter")
        val binder = Robolectric.buildService(HomeRunSyncService::class.java, intent).create().get().onBind(intent)
        assertEquals("android.content.ISyncAdapter", binder.interfaceDescriptor)

        // The system starts a sync through the adapter's binder.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID)
        // asInterface turns the raw binder into the interface the sync manager would call.
        val adapter = Class.forName("android.content.ISyncAdapter\$Stub").getMethod("asInterface", IBinder::class.java).invoke(null, binder)
        // startSync is found by name, and its first argument, a callback, is passed as null.
        Class.forName("android.content.ISyncAdapter").methods.first { it.name == "startSync" }.invoke(adapter, null,
            "com.yahoo.mobile.client.android.homerun.provider.StreamProvider", Account("reader", "com.yahoo.mobile.client.android.homerun"), Bundle())
        ShadowBinder.reset()

        var started: Intent? = null
        val end = System.currentTimeMillis() + 5000
        // Polls every 5 ms, stopping at the first started service or after 5000 ms.
        while (started == null && System.currentTimeMillis() < end) { started = shadowOf(app).nextStartedService; Thread.sleep(5) }
        assertEquals(SaveForLaterService::class.java.name, started!!.component!!.className)
        assertEquals("com.yahoo.mobile.client.android.homerun.action.ACTION_SAVE_FOR_LATER_SYNC", started.action)
    }
}
