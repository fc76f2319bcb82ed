/*
 * Opens LoadingActivity by an explicit component intent and checks it while it runs. The test
 * checks that its progress bar is indeterminate and that the back key is consumed. It also checks
 * that onBackPressed leaves the activity running rather than finishing.
 */
package com.yahoo.mobile.client.android.libs.deeplinking

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.view.KeyEvent
import android.widget.ProgressBar
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoadingActivityTest {

    @Test
    fun showsTheLoadingScreenAndKeepsItOnBack() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The intent carries only the component and no action or data, so the activity is checked
        // with nothing to load.
        val intent = Intent().setComponent(ComponentName(app, LoadingActivity::class.java))
        // use closes the scenario when the block ends, which takes the activity through destroy
        // even when an assertion fails.
        ActivityScenario.launch<LoadingActivity>(intent).use { scenario ->
            scenario.onActivity { activity ->
                assertTrue(activity.findViewById<ProgressBar>(R.id.loading_progress).isIndeterminate)
                // onKeyDown returning true means the activity reports BACK as handled.
                assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
                // Even when onBackPressed is called directly, isFinishing stays false.
                activity.onBackPressed()
                assertFalse(activity.isFinishing)
            }
        }
    }
}
