package androidx.media3.exoplayer.video.spherical

import android.graphics.SurfaceTexture
import androidx.compose.ui.node.SceneState
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Used by the 360 surface's `SceneRenderer` (the shrunk name of its frame listener, kind 2; in
 * no file): a new video frame on the scene's texture marks it waiting, so the next drawn frame
 * updates the texture.
 */
class j(private val scene: Any, @JvmField val kind: Int) : SurfaceTexture.OnFrameAvailableListener {
    override fun onFrameAvailable(surfaceTexture: SurfaceTexture?) {
        ((scene as SceneState).d as AtomicBoolean).set(true)
    }
}
