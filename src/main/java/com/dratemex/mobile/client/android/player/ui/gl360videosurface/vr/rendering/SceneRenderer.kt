/*
 * Renders a video texture on the inside of a sphere. onSurfaceCreated creates an external texture
 * and its SurfaceTexture, builds the sphere's vertex data and stores it as a pending mesh in the
 * scene. It then hands a Surface wrapping the SurfaceTexture to the VrVideoSurface through
 * setSurfaces. Each onDrawFrame combines the matrices, promotes the pending mesh and compiles its
 * program, latches a flagged video frame, and draws the sphere as one triangle strip. The mesh
 * slots are read and written only while the scene is locked.
 */
package com.dratemex.mobile.client.android.player.ui.gl360videosurface.vr.rendering

import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import android.os.Handler
import android.os.Looper
import android.view.Surface
import androidx.compose.ui.node.SceneState
import androidx.media3.exoplayer.video.spherical.SceneFrameListener
import com.google.android.material.snackbar.e
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.player.SafeRunnableTask
import com.dratemex.mobile.client.android.player.ui.gl360videosurface.VrVideoSurface
import okhttp3.internal.platform.android.GlErrorLog
import java.nio.IntBuffer
import java.util.concurrent.atomic.AtomicBoolean
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import kotlin.math.cos
import kotlin.math.sin

/**
 * Manages the OpenGL scene and renders its sphere mesh.
 */
class SceneRenderer(
        val listener: e
) : GLSurfaceView.Renderer {
    val scene = SceneState(5)
    val projectionMatrix = FloatArray(16)
    val mvpMatrix = FloatArray(16)
    val viewMatrix = FloatArray(16)
    val modelMatrix = FloatArray(16)
    val modelViewMatrix = FloatArray(16)

    init {
        Matrix.setIdentityM(viewMatrix, 0)
        Matrix.setIdentityM(modelMatrix, 0)
    }

    override fun onDrawFrame(gl: GL10) {
        synchronized(this) {
            // Only view × model is computed under the renderer's lock, so a writer holding the
            // same lock is never seen half-done. projectionMatrix is written only in
            // onSurfaceChanged, on this same GL thread.
            Matrix.multiplyMM(modelViewMatrix, 0, viewMatrix, 0, modelMatrix, 0)
        }
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelViewMatrix, 0)

        // Swap in a pending mesh; nothing is drawn until a mesh exists.
        val hasMesh = synchronized(scene) {
            // A pending mesh compiles its program here, on the GL thread, against the texture id
            // from onSurfaceCreated. The pending slot is then cleared, so each mesh compiles once.
            if (scene.e == null && scene.f == null) {
                false
            } else {
                (scene.f as SphereMesh?)?.let {
                    scene.e = it
                    scene.f = null
                    it.initProgram(scene.a_6)
                }
                true
            }
        }

        if (hasMesh) {
            // Until a mesh exists, nothing is cleared or drawn.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
            // GlErrorLog.g() checks for pending GL errors.
            GlErrorLog.g()

            // Enables alpha blending.
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
            GLES20.glEnable(GLES20.GL_BLEND)

            // Update texture if a new frame is available
            if ((scene.d as AtomicBoolean).compareAndSet(true, false)) {
                (scene.b as SurfaceTexture?)?.updateTexImage()
                // Reached only when the flag was true, and compareAndSet also clears it, so each
                // flagged frame is latched once. updateTexImage needs the GL context current,
                // which holds on this thread.
                GlErrorLog.g()
            }

            (scene.e as SphereMesh?)?.let { mesh ->
                // Configure shader program, set texture, MVP matrix, and enable vertex arrays.
                GLES20.glUseProgram(mesh.program)
                GlErrorLog.g()
                GLES20.glEnableVertexAttribArray(mesh.positionLocation)
                GLES20.glEnableVertexAttribArray(mesh.texCoordsLocation)
                GlErrorLog.g()
                GLES20.glUniformMatrix4fv(mesh.mvpMatrixLocation, 1, false, mvpMatrix, 0)
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mesh.textureHandle)
                GLES20.glUniform1i(mesh.textureLocation, 0)
                GlErrorLog.g()

                // Connect vertexBuffer to "aPosition".
                val coordsPerVertex = 3
                val vertexStride = 7 * FLOAT_SIZE_BYTES
                // glVertexAttribPointer with a Buffer starts reading at the buffer's current
                // position. So the position is set before each call: float 0 for positions and
                // float 3 for texture coordinates, with a 28-byte stride (7 × 4).
                mesh.vertexBuffer.position(0)
                GLES20.glVertexAttribPointer(
                    mesh.positionLocation,
                    coordsPerVertex,
                    GLES20.GL_FLOAT,
                    false,
                    vertexStride,
                    mesh.vertexBuffer
                )
                GlErrorLog.g()

                // Connect vertexBuffer to "aTexCoords".
                val coordsPerTexCoord = 4
                // aTexCoords is a vec2 in the shader, so of the four floats at offset 3 only the
                // first two are read.
                mesh.vertexBuffer.position(3)
                GLES20.glVertexAttribPointer(
                    mesh.texCoordsLocation,
                    coordsPerTexCoord,
                    GLES20.GL_FLOAT,
                    false,
                    vertexStride,
                    mesh.vertexBuffer
                )
                GlErrorLog.g()

                // 7 floats per vertex: xyz position and four texture coordinates
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, mesh.vertexData.size / 7)
                GlErrorLog.g()

                // Disable vertex arrays
                GLES20.glDisableVertexAttribArray(mesh.positionLocation)
                GLES20.glDisableVertexAttribArray(mesh.texCoordsLocation)
            }
        }

        // Runs once per frame after any drawing, whether or not a mesh exists.
        com.facebook.soloader.nativeloader.a.B(Handler(Looper.getMainLooper()), SafeRunnableTask(this, 5))
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        // Adjust the viewport based on geometry changes, such as screen rotation.
        GLES20.glViewport(0, 0, width, height)

        // 90° vertical field of view with aspect width / height, so 1920 × 1080 gives 1.78. The
        // far plane at 100 lies beyond the sphere radius of 50, so the whole sphere stays inside
        // the depth range.
        Matrix.perspectiveM(projectionMatrix, 0, 90f, width.toFloat() / height, 0.1f, 100f)
    }

    override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
        // GlErrorLog.g() checks for pending GL errors.
        GlErrorLog.g()

        // Reset on every new GL context.
        Matrix.setIdentityM(scene.c as FloatArray, 0)

        // Set the background clear color to gray.
        GLES20.glClearColor(0.5f, 0.5f, 0.5f, 1.0f)
        GlErrorLog.g()

        // Prepare a texture to be displayed by the media player
        val textureObjectId = IntArray(1)
        GLES20.glGenTextures(1, IntBuffer.wrap(textureObjectId))
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureObjectId[0])
        // External OES textures accept only linear or nearest filtering and CLAMP_TO_EDGE
        // wrapping, which these four calls set.
        GLES20.glTexParameteri(
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_LINEAR
        )
        GLES20.glTexParameteri(
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR
        )
        GLES20.glTexParameteri(
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE
        )
        GLES20.glTexParameteri(
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE
        )
        GlErrorLog.g()

        // The texture id stays in the scene for the mesh's initProgram in onDrawFrame. The Surface
        // made from this SurfaceTexture below is what goes to the view.
        scene.a_6 = textureObjectId[0]
        scene.b = SurfaceTexture(scene.a_6)
        GlErrorLog.g()
        (scene.b as SurfaceTexture?)?.setOnFrameAvailableListener(SceneFrameListener(scene, 2))

        // Build the sphere mesh
        val youtubeSurface = listener.a_6 as VrVideoSurface
        // The view's current size becomes the SurfaceTexture's default buffer size below. The cast
        // throws if the listener's surface is not a VrVideoSurface.
        val width = youtubeSurface.surfaceWidth
        val height = youtubeSurface.surfaceHeight
        val spherePhiSteps = 12
        val sphereThetaSteps = 24

        val phiRange = Math.PI.toFloat()
        val thetaRange = Math.toRadians(360.0).toFloat()
        // Both steps come to 15°: π / 12 in latitude and 2π / 24 around.
        val phiStep = phiRange / spherePhiSteps
        val thetaStep = thetaRange / sphereThetaSteps
        val radius = 50f
        val vertexStride = 7 // Each vertex has 3 position coordinates and 4 texture coordinates
        // Two vertices per theta step, plus one duplicated vertex at each end of every phi strip
        val vertexData = FloatArray(spherePhiSteps * ((sphereThetaSteps + 1) * 2 + 2) * vertexStride)

        // Generate UV Sphere
        // Parameterize over phi and theta using the standard coordinate transformations.
        // Phi and theta will become texture coordinates.
        var i = 0
        // Each of the 12 latitude strips holds 25 × 2 + 2 = 52 vertices. That is 624 vertices or
        // 4368 floats, exactly what the loops fill and what onDrawFrame draws. phi runs from −π/2
        // at the bottom pole to π/2 at the top.
        for (phiIdx in 0 until spherePhiSteps) {
            val phi0 = phiIdx * phiStep - phiRange / 2
            val phi1 = (phiIdx + 1) * phiStep - phiRange / 2

            for (thetaIdx in 0..sphereThetaSteps) {
                for (j in 0..1) {
                    val phi = if (j == 0) phi0 else phi1
                    val theta = thetaIdx * thetaStep
                    // With a full 360° range, the added π − thetaRange / 2 is zero. For example,
                    // thetaIdx 6 gives theta = π/2, and at phi 0 the position is (−50, 0, 0) with
                    // u = 0.25.
                    val sinTheta = sin((theta + Math.PI.toFloat() - thetaRange / 2).toDouble()).toFloat()
                    val cosTheta = cos((theta + Math.PI.toFloat() - thetaRange / 2).toDouble()).toFloat()
                    val sinPhi = sin(phi.toDouble()).toFloat()
                    val cosPhi = cos(phi.toDouble()).toFloat()

                    // Configure the vertex position.
                    vertexData[i * vertexStride] = -(sinTheta * radius * cosPhi)
                    vertexData[i * vertexStride + 1] = radius * sinPhi
                    vertexData[i * vertexStride + 2] = radius * cosTheta * cosPhi

                    // Configure the texture coordinates.
                    vertexData[i * vertexStride + 3] = theta / thetaRange
                    vertexData[i * vertexStride + 5] = theta / thetaRange
                    // v falls from 1 at the bottom pole (phiIdx 0, j 0) to 0 at the top (phiIdx
                    // 11, j 1). Floats 5 and 6 repeat u and v.
                    vertexData[i * vertexStride + 4] = 1 - (phiIdx + j) * phiStep / phiRange
                    vertexData[i * vertexStride + 6] = 1 - (phiIdx + j) * phiStep / phiRange

                    i++
                    // Add duplicate points to keep each phi its own strip
                    if (thetaIdx == 0 && j == 0 || thetaIdx == sphereThetaSteps && j == 1) {
                        // Repeating the first and last vertex of a strip makes zero-area
                        // triangles, which join consecutive strips inside the single
                        // GL_TRIANGLE_STRIP draw.
                        java.lang.System.arraycopy(
                                vertexData,
                                vertexStride * (i - 1),
                                vertexData,
                                vertexStride * i,
                                vertexStride
                        )
                        i++
                    }
                }
            }
        }

        val sphereMesh = SphereMesh(vertexData)
        // The mesh is stored as pending and the Surface created under the scene lock. If no
        // SurfaceTexture exists, an error is logged and null reaches setSurfaces.
        val surface = synchronized(scene) {
            (scene.b as SurfaceTexture?)?.let {
                scene.f = sphereMesh
                it.setDefaultBufferSize(width, height)
                Surface(scene.b as SurfaceTexture)
            } ?: run {
                SponsoredMomentsLogger.logError(
                        "SceneRenderer",
                        ".createDisplay called before GL Initialization completed."
                )
                null
            }
        }
        youtubeSurface.setSurfaces(surface?.let { arrayOf(it) })
    }
}
