package androidx.media3.exoplayer.video.spherical

import android.graphics.SurfaceTexture
import androidx.compose.ui.node.SceneState
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The frame listener of the 360 surface's `SceneRenderer` (kind 2): a new video frame on the
 * scene's texture marks it waiting, so the next drawn frame
 * updates the texture.
 */
class SceneFrameListener(private val scene: Any, @JvmField val kind: Int) : SurfaceTexture.OnFrameAvailableListener {
    override fun onFrameAvailable(surfaceTexture: SurfaceTexture?) {
        ((scene as SceneState).d as AtomicBoolean).set(true)
    }
}
