/*
 * Checks that the player manager reports the bit rate of its player's current format in kilobits.
 * The test builds a real player, puts it into the manager, sets a format with a known peak bit
 * rate and reads the value back through the manager.
 */
package com.yahoo.mobile.client.android.yvideosdk

import android.app.Application
import androidx.media3.common.Format
import androidx.test.core.app.ApplicationProvider
import com.dratemex.mobile.client.android.mediaitemprovider.pal.DefaultPal
import com.dratemex.mobile.client.android.player.PlayerConfig
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The older video SDK's hold on its player and what it reads from it.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class MediaPlayerManagerTest {
    @Test
    fun theIndicatedBitRateIsThePlayedVideoFormatsInKilobits() {
        val manager = MediaPlayerManager(PlayerConfig.DEFAULT_CONFIG)
        val player = VDMSPlayerImpl(ApplicationProvider.getApplicationContext(), PlayerConfig.DEFAULT_CONFIG, null, DefaultPal())
        // The manager's private mediaPlayer field is set by reflection, so renaming that field
        // makes this line throw NoSuchFieldException.
        MediaPlayerManager::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }.set(manager, player)
        player.currentFormat = Format.Builder().setPeakBitrate(2_500_500).build()
        // A peak of 2,500,500 bits per second divided by 1000 gives 2500.5, and the expected 2500
        // shows that the fraction is dropped.
        assertEquals(2500L, manager.getCurrentIndicatedBitRate())
        player.release()
    }
}
