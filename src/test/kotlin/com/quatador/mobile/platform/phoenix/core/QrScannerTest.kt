/*
 * Runs QrScannerActivity under Robolectric with the camera permission granted or denied, and feeds
 * it a scan by handing a detection straight to ProcessorCallback instead of using a camera. A
 * scanned link should open QRWebviewActivity with the link as its QR_URL_EXTRA and finish the
 * scanner. Hiding the instructions should also hide them for a later scanner. A denied permission
 * should return RESULT_OK and show a dialog, and plain text should open no page. The same Play
 * services reset runs before and after every test.
 */
package com.quatador.mobile.platform.phoenix.core

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import android.util.SparseArray
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.Barcode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class QrScannerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun playServicesTag() {
        // Play services' version tag comes from the app's manifest; they read it once a run, so it
        // is read afresh here and again after.
        playServicesReadTheirTagAgain()
    }

    @After
    fun playServicesReadTheirTagAgain() {
        // The static field is not public, so reflection opens it and sets it with a null receiver.
        Class.forName("com.google.android.gms.common.internal.zzae").getDeclaredField("zzb")
            .apply { isAccessible = true }.setBoolean(null, false)
    }

    private fun detect(scanner: QrScannerActivity, value: String) {
        // One barcode at key 0, with the same text as both its display and raw value, is the only
        // detection passed.
        val items = SparseArray<Barcode>().apply { put(0, Barcode().apply { displayValue = value; rawValue = value }) }
        // The final true marks the detector as operational, so the callback handles the items as
        // it would a live scan.
        ProcessorCallback(scanner).receiveDetections(Detector.Detections(items, Frame.Metadata(), true))
        // The scanner may post its reaction to the main looper, so the looper is drained before
        // any assertion reads started activities or finishing state.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun scannedSignInCodeOpensItsPage() {
        // With the camera already granted, setup() reaches the scanning state without a permission
        // request.
        shadowOf(context as Application).grantPermissions(Manifest.permission.CAMERA)
        val scanner = Robolectric.buildActivity(QrScannerActivity::class.java).setup().get()
        detect(scanner, "https://login.signin.test/qr/abc")
        // nextStartedActivity returns the oldest intent the scanner started that has not been read
        // yet.
        val next = shadowOf(scanner).nextStartedActivity
        assertEquals(QRWebviewActivity::class.java.name, next.component!!.className)
        assertEquals("https://login.signin.test/qr/abc", next.getStringExtra(BaseActivity.QR_URL_EXTRA))
        // The scanner finishes itself after handing the link on, so Back does not return to it.
        assertTrue(scanner.isFinishing)
    }

    @Test
    fun instructionsToggleAndStayHiddenNextTime() {
        shadowOf(context as Application).grantPermissions(Manifest.permission.CAMERA)
        val scanner = Robolectric.buildActivity(QrScannerActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, scanner.instructionLayout.visibility)
        scanner.findViewById<View>(R.id.qr_scan_instruction_link).performClick()
        assertEquals(View.INVISIBLE, scanner.instructionLayout.visibility)
        // A second activity built from scratch still starts hidden, so the choice outlives the
        // first instance.
        val again = Robolectric.buildActivity(QrScannerActivity::class.java).setup().get()
        assertEquals(View.INVISIBLE, again.instructionLayout.visibility)
    }

    @Test
    fun deniedCameraOrPlainTextEndsWithoutAPage() {
        shadowOf(context as Application).denyPermissions(Manifest.permission.CAMERA)
        val scanner = Robolectric.buildActivity(QrScannerActivity::class.java).setup().get()
        // 123 is the request code the scanner used, and the result below is replayed with that
        // same code.
        assertEquals(123, shadowOf(scanner).lastRequestedPermission.requestCode)
        // -1 is PackageManager.PERMISSION_DENIED for the single camera permission.
        scanner.onRequestPermissionsResult(123, arrayOf(Manifest.permission.CAMERA), intArrayOf(-1))
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        assertNotNull(ShadowDialog.getLatestDialog())

        detect(scanner, "not a link")
        // The sequence reads started intents until none is left, so no intent started at any point
        // may target QRWebviewActivity.
        assertTrue(generateSequence { shadowOf(scanner).nextStartedActivity }
            .none { it.component?.className == QRWebviewActivity::class.java.name })
        assertTrue(scanner.isFinishing)
    }
}
