/*
 * Checks two account components under Robolectric. First, an internal unlinked broadcast is
 * relayed as a public unlinked broadcast that carries the same three extras. Second, the account
 * file provider serves a file from the app's files directory under the provider's authority. Each
 * test builds its own input and reads the result back from the shadow application or from the
 * content resolver.
 */
package com.yahoo.mobile.client.share.account

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.support.v4.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountComponentsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun unlinkedAccountIsAnnouncedWithItsDetails() {
        app.sendBroadcast(
            Intent("com.yahoo.android.account.internal.unlinked").setPackage(app.packageName)
                .putExtra("accountName", "reader").putExtra("accountEmail", "reader@example.com")
                .putExtra("linkedAccountType", 1)
        )
        // Under Robolectric, sendBroadcast only queues delivery on the main looper. Idling the
        // looper runs the receiver and its relay before the sent broadcasts are inspected.
        shadowOf(Looper.getMainLooper()).idle()

        // single fails if the public broadcast was sent zero times or more than once, so this also
        // checks that the relay fired exactly once.
        val event = shadowOf(app).broadcastIntents.single { it.action == "com.yahoo.android.account.unlinked" }
        assertEquals("reader", event.getStringExtra("accountName"))
        assertEquals("reader@example.com", event.getStringExtra("accountEmail"))
        assertEquals(1, event.getIntExtra("linkedAccountType", -1))
    }

    @Test
    fun accountFileIsServedUnderTheProvidersAuthority() {
        // Creating the provider lets the content resolver reach it by its authority for the read
        // at the end of this test.
        Robolectric.buildContentProvider(AccountFileProvider::class.java).create()
        val file = File(app.filesDir, "avatar.txt").apply { writeText("account picture") }

        val uri = FileProvider.getUriForFile(app, "com.yahoo.mobile.client.android.yahoo.accountfileprovider", file)

        // The expected URI shows that the files directory is mapped under the account_files
        // segment, with the file's own name directly after it.
        assertEquals("content://com.yahoo.mobile.client.android.yahoo.accountfileprovider/account_files/avatar.txt", uri.toString())
        assertEquals("account picture", app.contentResolver.openInputStream(uri)!!.bufferedReader().readText())
    }
}
