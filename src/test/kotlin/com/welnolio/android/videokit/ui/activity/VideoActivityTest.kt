package com.welnolio.android.videokit.ui.activity

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.welnolio.android.videokit.config.VideoKitConfig
import com.welnolio.android.videokit.ui.fragment.VideoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class VideoActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun VideoActivity.shown() =
        supportFragmentManager.findFragmentByTag("VideoActivity") as VideoFragment?

    @Test
    fun seedUuidOpensTheVideoFragmentForThatVideoAndARepeatIntentKeepsIt() {
        val intent = VideoActivity.createIntent(app, uuid = "seed-1", url = "https://video.example/v")
        val controller = Robolectric.buildActivity(VideoActivity::class.java, intent).setup()
        val activity = controller.get()

        val fragment = activity.shown()!!
        assertEquals("seed-1", fragment.seedUuid)
        assertFalse(activity.isFinishing)

        controller.newIntent(VideoActivity.createIntent(app, uuid = "seed-1"))
        assertSame(fragment, activity.shown())
        controller.newIntent(VideoActivity.createIntent(app, uuid = "seed-2"))
        activity.supportFragmentManager.executePendingTransactions()
        assertNotSame(fragment, activity.shown())
        assertEquals("seed-2", activity.shown()!!.seedUuid)
        controller.newIntent(VideoActivity.createIntent(app))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun seedsDecideWhetherTheScreenOpens() {
        val byUrl = Robolectric.buildActivity(VideoActivity::class.java,
            VideoActivity.createIntent(app, url = "https://video.example/v")).setup().get()
        assertEquals("", byUrl.shown()!!.seedUuid)

        val none = Robolectric.buildActivity(VideoActivity::class.java, VideoActivity.createIntent(app)).setup().get()
        assertNull(none.shown())
        assertTrue(none.isFinishing)
    }

    @Test
    fun pipConfigOpensTheScreenInPictureInPicture() {
        val intent = VideoActivity.createIntent(app, uuid = "seed-1", videoKitConfig = VideoKitConfig(pipEnabled = true))
        val activity = Robolectric.buildActivity(VideoActivity::class.java, intent).setup().get()
        assertTrue(activity.isInPictureInPictureMode)
        assertTrue(activity.shown()!!.isInPipMode)

        val plain = Robolectric.buildActivity(VideoActivity::class.java,
            VideoActivity.createIntent(app, uuid = "seed-1")).setup().get()
        assertFalse(plain.isInPictureInPictureMode)
    }
}
