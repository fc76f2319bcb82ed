package bravelio

import android.view.Display
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper

/**
 * A merged small-task class under its shrunk name, built as m(target, kind). Written here is its
 * display listener role: g hands a changed default display to the video frame release helper in
 * target, which refreshes its display refresh-rate parameters. As an action (DispatchTimerTask's
 * kind 0), it adds the extent in target to its graph. SessionTaskRunner's kind 9 hands it to a type
 * that no file holds.
 */
class m(@JvmField val target: Any?, @JvmField val kind: Int) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> (target as com.valsatec.bravelio.Extent).a()
        }
    }

    fun g(display: Display?) {
        // The served ExoPlayer keeps this update private, so it is called by name.
        val update = VideoFrameReleaseHelper::class.java
            .getDeclaredMethod("updateDefaultDisplayRefreshRateParams", Display::class.java)
        update.isAccessible = true
        update.invoke(target, display)
    }
}
