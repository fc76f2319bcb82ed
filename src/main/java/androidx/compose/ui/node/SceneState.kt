package androidx.compose.ui.node

import java.util.concurrent.atomic.AtomicBoolean

/**
 * The scene state of the 360 surface's `SceneRenderer` (kind 5): [a_6] the video texture's id,
 * [b] the `SurfaceTexture` on it, [c] the texture transform
 * matrix, [d] whether a new frame waits, [e] the sphere mesh drawn now and [f] the one waiting to be
 * swapped in on the GL thread.
 */
class SceneState(@JvmField val kind: Int) {
    @JvmField var a_6: Int = 0
    @JvmField var b: Any? = null
    @JvmField val c: Any = FloatArray(16)
    @JvmField val d: Any = AtomicBoolean(false)
    @JvmField var e: Any? = null
    @JvmField var f: Any? = null
}
