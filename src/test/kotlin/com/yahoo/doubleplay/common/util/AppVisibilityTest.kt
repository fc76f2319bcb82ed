/*
 * Checks that AppVisibility reports the app as foreground from the first started activity until
 * the last one stops. It drives two activities through their lifecycles and records every state
 * emitted.
 */
package com.yahoo.doubleplay.common.util

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class AppVisibilityTest {

    /** The app turns foreground with its first started activity and background only when the last one stops. */
    @Test
    fun appIsForegroundWhileAnyActivityIsStarted() {
        val visibility = AppVisibility(ApplicationProvider.getApplicationContext<Application>())
        // BACKGROUND is the first value seen, before any activity starts; the second start and the
        // first stop add nothing, so exactly three values arrive.
        val states = visibility.observeState().test()
        val first = Robolectric.buildActivity(Activity::class.java).create().start()
        val second = Robolectric.buildActivity(Activity::class.java).create().start()
        first.stop()
        second.stop()
        states.assertValues(AppVisibility.State.BACKGROUND, AppVisibility.State.FOREGROUND, AppVisibility.State.BACKGROUND)
        // Destroying both activities ends their lifecycles once the assertion has run.
        first.destroy()
        second.destroy()
    }
}
