package com.yahoo.doubleplay.hubs.presentation.view

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.messaging.RemoteMessage
import com.yahoo.doubleplay.inject.DependencyInjector
import kotlin.random.Random

/**
 * The base of the news SDK's hub screens: back from a screen that a notification opened alone goes
 * on to the app's start screen, and a screen opened from a notification can greet it with confetti.
 */
abstract class Account : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        DependencyInjector.init(this)
        super.onCreate(savedInstanceState)
    }

    /** After back: when this screen was the only one of its task, the app's start screen opens. */
    fun handleBackNavigation() {
        if (isTaskRoot) {
            packageManager.getLaunchIntentForPackage(packageName)?.let { startActivity(it) }
        }
    }

    /** Lays a short burst of confetti over the screen that the notification [remoteMessage] opened. */
    fun showConfettiOnNotificationClickFeature(intent: Intent?, remoteMessage: RemoteMessage) {
        val content = findViewById<ViewGroup>(android.R.id.content) ?: return
        val confetti = ConfettiView(this)
        content.addView(confetti, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = CONFETTI_MILLIS
            addUpdateListener { confetti.progress = it.animatedValue as Float }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    content.removeView(confetti)
                }
            })
            start()
        }
    }

    /** Pieces of confetti that fall from the top of the screen as [progress] goes from 0 to 1. */
    private class ConfettiView(context: Context) : View(context) {
        private val paint = Paint()
        private val pieces = List(PIECES) { floatArrayOf(Random.nextFloat(), Random.nextFloat() * 0.5f, Random.nextFloat()) }
        var progress = 0f
            set(value) {
                field = value
                invalidate()
            }

        override fun onDraw(canvas: Canvas) {
            val size = 8 * resources.displayMetrics.density
            pieces.forEachIndexed { index, (x, start, speed) ->
                paint.color = COLORS[index % COLORS.size]
                val y = (start + progress * (0.6f + speed)) * height
                canvas.drawRect(x * width, y, x * width + size, y + size, paint)
            }
        }
    }

    private companion object {
        const val CONFETTI_MILLIS = 2_000L
        const val PIECES = 60
        val COLORS = intArrayOf(Color.rgb(96, 1, 210), Color.rgb(255, 167, 0), Color.rgb(0, 200, 120), Color.rgb(30, 120, 255))
    }
}
