package okhttp3.internal.platform.android

import android.opengl.GLES20
import android.util.Log

/**
 * Used by the 360 surface's renderer and sphere mesh (the shrunk name of their GL check; in no
 * file): `g()` takes every pending OpenGL error off the context and logs it.
 */
object GlErrorLog {
    @JvmStatic
    fun g() {
        var error = GLES20.glGetError()
        while (error != GLES20.GL_NO_ERROR) {
            Log.e("GlUtil", "glError $error")
            error = GLES20.glGetError()
        }
    }
}
