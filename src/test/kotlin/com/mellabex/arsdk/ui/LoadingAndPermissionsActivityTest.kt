/*
 * Starts LoadingAndPermissionsActivity with an experience key, the path of a JSON file and a
 * version string, all passed under their full extra names. The test checks that the file is
 * deleted once it is read and that, on the test device, the state dispatcher ends in Failed and
 * the result stays RESULT_CANCELED.
 */
package com.mellabex.arsdk.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import lib.ar.sdk.core.BaseArActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoadingAndPermissionsActivityTest {

    @Test
    fun experienceFileIsReadOnceAndNoExperienceCancelsTheScreen() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The file is created in the app's cache directory and holds only a uid, which is enough
        // for the activity to read it.
        val json = File.createTempFile("experience", ".json", app.cacheDir).apply { writeText("""{"uid": "chair"}""") }
        // The extra keys are written out as full strings, so they must match the names the
        // activity reads, character for character.
        val intent = Intent(app, LoadingAndPermissionsActivity::class.java)
            .putExtra("com.mellabex.arsdk.ui.LoadingAndPermissionsActivity.KEY", "chair")
            .putExtra("com.mellabex.arsdk.ui.LoadingAndPermissionsActivity.JSON_FILE", json.path)
            .putExtra("com.mellabex.arsdk.ui.LoadingAndPermissionsActivity.OFVERSION", "3.11")

        Robolectric.buildActivity(LoadingAndPermissionsActivity::class.java, intent).use { controller ->
            val activity = controller.create().get()
            // The temporary file is removed once read.
            assertFalse(json.exists())
            // This device supports no AR experience: the screen reports failure and cancels.
            assertEquals(BaseArActivity.Events.Failed, activity.stateDispatcher.state)
            // The result is checked both before and after finish, so closing the screen must not
            // change RESULT_CANCELED into another code.
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
            activity.finish()
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        }
    }
}
