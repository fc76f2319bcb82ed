/*
 * Checks, against a real Robolectric activity, two things. The first is how the mute/unmute button
 * resolves its drawables from XML attributes. The second is how the panorama device icon runs its
 * hint animation, with main-looper time pushed forward so the animator set runs to its end.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.component

import android.app.Activity
import android.graphics.Canvas
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.ui.SMPano.SMPanoDeviceIcon
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class SMMuteUnmuteButtonTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun muteButtonTakesTheLayoutsDrawablesElseTheVolumeIcons() {
        // An attribute set with no custom attributes yields the volume-off and volume-on drawables
        // as defaults.
        val plain = SMMuteUnmuteButton(activity, Robolectric.buildAttributeSet().build())
        assertEquals(R.drawable.smad_volumeoff, plain.muteDrawableRes)
        assertEquals(R.drawable.smad_volumeon, plain.unmuteDrawableRes)

        val styled = SMMuteUnmuteButton(
            activity,
            Robolectric.buildAttributeSet().addAttribute(R.attr.muteDrawable, "@drawable/ic_close").build(),
        )
        assertEquals(R.drawable.ic_close, styled.muteDrawableRes)
        assertEquals(R.drawable.smad_volumeon, styled.unmuteDrawableRes)
    }

    @Test
    fun panoramaHintStartsOnDrawAndTheDeviceFadesOutAfterBothSwings() {
        val device = SMPanoDeviceIcon(activity, null)
        // Alpha starts at 0. The later assertions expect alpha and rotationY back at 0 once the
        // animation ends, leaving the icon hidden and unrotated.
        device.alpha = 0f
        device.draw(Canvas())
        assertTrue(device.animatorSet.isStarted)
        // Ten seconds of looper time is treated as enough for both swings and the fade to finish.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(0f, device.alpha)
        assertEquals(0f, device.rotationY)
    }
}
