package com.yahoo.mobile.client.android.yahoo

import android.os.Looper
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.ReactMarker
import com.facebook.react.bridge.ReactMarkerConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The program's start as Android runs it: the application from the manifest, then MainActivity. */
@RunWith(ProgramTestRunner::class)
class StartTest {
    @Test
    fun startShowsTheReactRootOnceTheFirstContentAppeared() {
        assertTrue(ApplicationProvider.getApplicationContext<android.app.Application>() is MainApplication)
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        // The splash screen is installed and holds the first draw until the JavaScript app's
        // first content (logged here, as there is no JavaScript).
        assertNotNull(expo.modules.splashscreen.SplashScreenManager.c)
        ReactMarker.logMarker(ReactMarkerConstants.CONTENT_APPEARED)
        val activity = controller.start().postCreate(null).resume().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(expo.modules.splashscreen.SplashScreenManager.a)
        assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        assertTrue((0 until content.childCount).any { content.getChildAt(it) is ReactRootView })
    }
}
