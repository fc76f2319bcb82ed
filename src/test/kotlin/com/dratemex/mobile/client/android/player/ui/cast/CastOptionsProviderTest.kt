/*
 * Finds the cast OptionsProvider the way the cast framework does, through the manifest's
 * OPTIONS_PROVIDER_CLASS_NAME meta-data entry. It then builds the provider by reflection and
 * checks the CastOptions it returns.
 */
package com.dratemex.mobile.client.android.player.ui.cast

import android.content.Context
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.cast.framework.OptionsProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class CastOptionsProviderTest {
    /** The cast framework's lookup (what CastContext.getSharedInstance, called by the video SDK's cast manager, does). */
    @Test
    fun manifestNamesTheProviderOfTheAppsReceiverOptions() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Without GET_META_DATA, the returned ApplicationInfo carries no metaData bundle.
        val meta = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        val name = meta.getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME")
        // The named class needs a no-argument constructor. A missing meta-data entry leaves name
        // null, and the !! then fails the test.
        val provider = Class.forName(name!!).getDeclaredConstructor().newInstance() as OptionsProvider
        val options = provider.getCastOptions(context)
        assertEquals("CC1AD845", options.receiverApplicationId)
        // Ending a session is expected to stop the receiver app, and a saved session is expected
        // to resume.
        assertTrue(options.stopReceiverApplicationWhenEndingSession)
        assertTrue(options.resumeSavedSession)
    }
}
