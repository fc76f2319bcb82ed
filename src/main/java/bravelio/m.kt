package bravelio

import android.view.Display
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper

/**
 * A merged small-task class under its shrunk name, built as m(target, kind). Written here is its
 * display listener role: g hands a changed default display to the video frame release helper in
 * target, which refreshes its display refresh-rate parameters. The kinds that DispatchTimerTask (0)
 * and SessionTaskRunner (9) build hand it to types that no file holds and are not written.
 */
class m(@JvmField val target: Any?, @JvmField val kind: Int) {

    fun g(display: Display?) {
        // The served ExoPlayer keeps this update private, so it is called by name.
        val update = VideoFrameReleaseHelper::class.java
            .getDeclaredMethod("updateDefaultDisplayRefreshRateParams", Display::class.java)
        update.isAccessible = true
        update.invoke(target, display)
    }
}
