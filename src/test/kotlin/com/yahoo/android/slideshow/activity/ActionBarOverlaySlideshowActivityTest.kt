/*
 * Robolectric test of ActionBarOverlaySlideshowActivity. The activity starts with two photos and a
 * yid in its extras. The test checks each photo's name and message overlay and the download item's
 * state. Sharing asks for the storage permission first and, once it is granted, sends one local
 * DOWNLOAD broadcast with the photo's details. The main looper is idled after each step so posted
 * work has run before the checks. A second test checks that the activity finishes when it has no
 * extras.
 */
package com.yahoo.android.slideshow.activity

import android.Manifest
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.yahoo.android.slideshow.SlideshowIds
import com.yahoo.android.slideshow.model.Image
import com.yahoo.android.slideshow.model.OverlayPhotoElement
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActionBarOverlaySlideshowActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Builds a photo with fixed time, snippet, jpg type and 2048 bytes, and one image tagged
     * size=original at the given url.
     */
    private fun photo(title: String, sender: String, subject: String, url: String) = OverlayPhotoElement().apply {
        this.title = title
        this.sender = sender
        this.subject = subject
        time = "Tue 9:14"
        snippet = "See the attached"
        downloadUrl = url
        fileType = "jpg"
        fileSize = 2048
        images = arrayOf(Image().apply { this.url = url; tags = arrayOf("size=original") })
    }

    /**
     * Names the activity class explicitly so Robolectric can build it from this intent.
     */
    private fun intent() = Intent().setComponent(ComponentName(app, ActionBarOverlaySlideshowActivity::class.java))

    @Test
    fun showsEachPhotosNameAndMessageAndSharesThePhotoOnceStorageIsAllowed() {
        val photos = arrayOf(
            photo("harbour.jpg", "Ann Lee", "Trip photos", "https://photos.example/harbour.jpg"),
            photo("market.jpg", "Bo Kim", "Market day", "file:///sdcard/market.jpg"),
        )
        // Collects every local broadcast on the DOWNLOAD action, so the test can count and read
        // what sharing sends.
        val sent = mutableListOf<Intent>()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                sent.add(intent)
            }
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, IntentFilter("com.yahoo.android.slideshow.activity.DOWNLOAD"))
        // The extras carry the photo array and the yid that the share broadcast later repeats.
        val controller = Robolectric.buildActivity(ActionBarOverlaySlideshowActivity::class.java,
            intent().putExtra("key_slideshow_photos", photos).putExtra("key_slideshow_yid", "ann")).setup()
        val activity = controller.get()
        val looper = shadowOf(Looper.getMainLooper())
        // Runs the work the activity posted to the main thread during setup.
        looper.idle()

        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        assertEquals("harbour.jpg", text(R.id.actionBarPhotoName))
        assertEquals(listOf("Ann Lee", "Trip photos", "Tue 9:14", "See the attached"),
            listOf(text(R.id.overlaySender), text(R.id.overlaySubject), text(R.id.overlayTime), text(R.id.overlaySnippet)))
        // The loading animation is still showing, since no image has been loaded.
        assertEquals(View.VISIBLE, activity.loadingAnimation.visibility)
        // The first photo's url is https, and the download item is expected to be enabled for it.
        assertTrue(activity.toolbar.menu.findItem(SlideshowIds.photoDownload).isEnabled)

        // Sharing first asks for the storage permission and sends nothing.
        shadowOf(activity).clickMenuItem(SlideshowIds.photoShare)
        // Exactly one permission is asked for.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        looper.idle()
        assertTrue(sent.isEmpty())

        // Once it is granted, the photo goes out to be downloaded for sharing and a toast says so.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Request code 1 with a result of 0, which is PackageManager.PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(1, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(0))
        looper.idle()
        // Exactly one broadcast must follow the grant.
        val share = sent.single()
        assertEquals("https://photos.example/harbour.jpg", share.getStringExtra("downloadUrl"))
        assertEquals("harbour.jpg", share.getStringExtra("photoTitle"))
        // The photo's fileSize travels as a long extra.
        assertEquals(2048L, share.getLongExtra("instrumentationFileSize", 0))
        assertEquals("ann", share.getStringExtra("yid"))
        assertTrue(share.getBooleanExtra("photoShare", false))
        // The toast text is read from the view with the toast_message id.
        assertEquals("Downloading photo for sharing", text(R.id.toast_message))

        // The second photo is a local file: its name and message show, and it can't be downloaded.
        activity.pager.currentItem = 1
        // The menu is rebuilt so the download item's state reflects the new page.
        activity.invalidateOptionsMenu()
        looper.idle()
        assertEquals("market.jpg", text(R.id.actionBarPhotoName))
        assertEquals("Bo Kim", text(R.id.overlaySender))
        assertFalse(activity.toolbar.menu.findItem(SlideshowIds.photoDownload).isEnabled)

        // Unregistered so the receiver doesn't outlive the test.
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver)
        controller.pause().stop().destroy()
    }

    @Test
    fun withoutExtrasTheSlideshowCloses() {
        // With no extras, the activity finishes during setup.
        val activity = Robolectric.buildActivity(ActionBarOverlaySlideshowActivity::class.java, intent()).setup().get()
        assertTrue(activity.isFinishing)
    }
}
