/*
 * Shows video on the inside of a sphere. createView builds a GLSurfaceView driven by a
 * SceneRenderer, with touches passed to a head-tracking listener. release removes that listener
 * and, on the GL thread, deletes the sphere's shader program and texture. createView must run
 * before release or the size getters, since both lateinit fields are set only there.
 */
package com.dratemex.mobile.client.android.player.ui.gl360videosurface

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.view.View
import com.google.android.material.snackbar.e
import com.dratemex.mobile.client.android.player.ui.ViewPlaybackSurface
import com.dratemex.mobile.client.android.player.ui.gl360videosurface.vr.rendering.SceneRenderer
import com.dratemex.mobile.client.android.player.ui.gl360videosurface.vr.rendering.SphereMesh
import com.dratemex.mobile.client.android.player.ui.gl360videosurface.vr.sensor.HeadTrackingTouchListener

class VrVideoSurface(context: Context) : ViewPlaybackSurface(context) {

    lateinit var surfaceView: GLSurfaceView
    lateinit var renderer: SceneRenderer

    override val surfaceWidth: Int
        get() = surfaceView.width

    override val surfaceHeight: Int
        get() = surfaceView.height

    override fun createView(ctx: Context): View {
        val rendererListener = e(this)
        renderer = SceneRenderer(rendererListener)

        val surfaceView = GLSurfaceView(ctx).also {
            // Keeps the EGL context across pause where the device allows it, so the texture and
            // program need not be rebuilt.
            it.preserveEGLContextOnPause = true
            it.setEGLContextClientVersion(2)
            it.setRenderer(renderer)
            it.renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
            it.setOnTouchListener(HeadTrackingTouchListener(renderer))
        }
        this.surfaceView = surfaceView
        return surfaceView
    }

    override fun release() {
        super.release()

        surfaceView.setOnTouchListener(null)

        // GL deletions must run on the render thread, where the context is current. A program of 0
        // means the mesh never compiled, so nothing is deleted then.
        surfaceView.queueEvent {
            (renderer.scene.e as SphereMesh?)?.let { sphereMesh ->
                if (sphereMesh.program != 0) {
                    GLES20.glDeleteProgram(sphereMesh.program)
                    GLES20.glDeleteTextures(1, intArrayOf(sphereMesh.textureHandle), 0)
                }
            }
        }
    }
}
