package com.yahoo.mobile.client.android.yvideosdk.utils

import android.content.pm.ActivityInfo
import android.view.OrientationEventListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class OrientationUtilsTest {
    @Test
    fun readingsNearAnUprightOrSideTurnMapToThatOrientationAndTheRestKeepTheCurrentOne() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, OrientationUtils.toScreenOrientation(350))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, OrientationUtils.toScreenOrientation(10))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, OrientationUtils.toScreenOrientation(95))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, OrientationUtils.toScreenOrientation(180))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, OrientationUtils.toScreenOrientation(265))
        // Between two turns, or lying flat, no orientation is asked for.
        assertEquals(-1, OrientationUtils.toScreenOrientation(45))
        assertEquals(-1, OrientationUtils.toScreenOrientation(OrientationEventListener.ORIENTATION_UNKNOWN))
    }
}
