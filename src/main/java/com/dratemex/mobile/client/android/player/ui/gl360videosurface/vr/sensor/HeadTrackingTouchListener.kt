/*
 * Turns one-finger drags into rotation angles for a SceneRenderer. A down event records the touch
 * point. Each move event turns the pixel change since the last point into degrees, adds it to the
 * running rotation, and rebuilds the renderer's view matrix from pitch and its model matrix from
 * yaw.
 */
package com.dratemex.mobile.client.android.player.ui.gl360videosurface.vr.sensor

import android.graphics.PointF
import android.opengl.Matrix
import android.view.MotionEvent
import android.view.View
import com.dratemex.mobile.client.android.player.ui.gl360videosurface.vr.rendering.SceneRenderer

/**
 * Head Tracking Touch listener
 * accepts one finger as input.
 */
class HeadTrackingTouchListener(val renderer: SceneRenderer) : View.OnTouchListener {
    /**
     * Position of the last down or move event, in view pixels; each move measures its change from
     * here.
     */
    val lastTouch = PointF()
    /**
     * Running angles in degrees: x is yaw and has no bound, y is pitch and stays within ±45.
     */
    val rotation = PointF()

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        var isEventProcessed = false

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouch.set(event.x, event.y)
                isEventProcessed = true
            }
            MotionEvent.ACTION_MOVE -> {
                // Every 25 pixels of drag is one degree, so a 50-pixel move to the right adds 2 to
                // yaw.
                val x = (event.x - lastTouch.x) / 25
                val y = (event.y - lastTouch.y) / 25
                // Storing the point now means the next move adds only its own change.
                lastTouch.set(event.x, event.y)

                val rotatedX = x * Math.cos(0.0).toFloat() - y * Math.sin(0.0).toFloat()
                val rotatedY = x * Math.sin(0.0).toFloat() + y * Math.cos(0.0).toFloat()

                rotation.x += rotatedX
                // Lock pitch on y axis to [-45, 45]
                rotation.y = (rotation.y + rotatedY).coerceIn(-45f..45f)

                // The angle is negated so the scene turns against the drag, and each matrix is
                // written while holding the renderer's lock.
                synchronized(renderer) { Matrix.setRotateM(renderer.viewMatrix, 0, -rotation.y, Math.cos(0.0).toFloat(), Math.sin(0.0).toFloat(), 0f) }
                synchronized(renderer) { Matrix.setRotateM(renderer.modelMatrix, 0, -rotation.x, 0f, 1f, 0f) }

                isEventProcessed = true
            }
        }

        // Up, cancel and any other action return false, so the listener does not consume them.
        return isEventProcessed
    }
}
