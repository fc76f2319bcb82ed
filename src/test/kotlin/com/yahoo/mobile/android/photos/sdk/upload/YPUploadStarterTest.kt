/*
 * Sends an explicit broadcast to the upload starter receiver and counts how often the upload
 * manager's singleton callback fires. The callback and the active upload are shared singleton
 * state, so the teardown clears both. The steps run in order: with no active upload the callback
 * fires, an active upload suppresses it, and a null callback leaves the count unchanged.
 */
package com.yahoo.mobile.android.photos.sdk.upload

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The manifest's upload starter tells the upload manager's callback that uploads may start,
// unless an upload is already running.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class YPUploadStarterTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The registered callback increments this; it counts how many times uploads were allowed to
     * start.
     */
    private var ready = 0

    private fun broadcast() {
        // The intent targets the receiver class explicitly, so it reaches only this receiver
        // without any action string.
        app.sendBroadcast(Intent().setClass(app, YPUploadStarter::class.java))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() {
        UploadManager.getInstance().setActiveUpload(null)
        UploadManager.getInstance().setUploadCallback(null)
    }

    @Test
    fun broadcastStartsUploadsOnlyWhileNoneIsActive() {
        UploadManager.getInstance().setUploadCallback { ready++ }
        broadcast()
        assertEquals(1, ready)

        UploadManager.getInstance().setActiveUpload("photo-1")
        broadcast()
        assertEquals(1, ready)

        UploadManager.getInstance().setActiveUpload(null)
        UploadManager.getInstance().setUploadCallback(null)
        broadcast()
        // The count stays at 1. With no callback registered the broadcast has nothing to notify,
        // and it must not throw.
        assertEquals(1, ready)
    }
}
