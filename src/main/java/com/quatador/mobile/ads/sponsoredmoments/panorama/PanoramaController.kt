package com.quatador.mobile.ads.sponsoredmoments.panorama

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.quatador.mobile.ads.sponsoredmoments.models.SMPanoramaAd
import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacement
import com.quatador.mobile.ads.sponsoredmoments.utils.AdUtils

/**
 * Drives a 360 (panorama) ad in SMAdPlacement: loads the wide image into the touch-point image
 * view inside the horizontal scroller, sizes it to the screen width's height ratio, pans it with the
 * gyroscope ([sensorListener], registered by the placement while attached) and with the finger,
 * keeps the scroll bar in step, and opens the ad on a click. A static panorama takes no input.
 */
class PanoramaController(
    context: Context,
    private val ad: SMPanoramaAd?,
    private val placement: SMAdPlacement,
    private val container: FrameLayout?,
    private val imageView: SMTouchPointImageView?,
    private val scrollView: SMPanoHorizontalScrollView?,
    private val scrollBar: SMPanoScrollBarView?,
    private var isStatic: Boolean
) {
    private val screenWidth = AdUtils.getDisplayMetrics(context).widthPixels
    val sensorListener = GyroscopeListener()

    init {
        scrollView?.scrollListener = { x ->
            scrollBar?.update(x, scrollView.width, imageView?.width ?: 0)
        }
        val url = ad?.imageUrl
        if (imageView != null && url != null && AdUtils.isValidContext(context)) {
            Glide.with(context).load(url).into(imageView)
        }
    }

    /** The height the panorama takes: the image's height at the screen's height, kept to the image ratio. */
    fun getImageHeight(): Int {
        val width = ad?.imageWidth ?: 0
        val height = ad?.imageHeight ?: 0
        return if (width > 0 && height > 0) {
            // The image is wider than the screen; it is shown at the placement's height, which
            // keeps a screen-wide ratio of at most 1:1.
            minOf(height * screenWidth / width * 2, screenWidth)
        } else {
            screenWidth / 2
        }
    }

    fun getClickListener(): View.OnClickListener = View.OnClickListener { placement.performClick() }

    @SuppressLint("ClickableViewAccessibility")
    fun getTouchListener(): View.OnTouchListener = View.OnTouchListener { _, event ->
        if (event.actionMasked == MotionEvent.ACTION_MOVE) {
            scrollView?.requestDisallowInterceptTouchEvent(true)
        }
        false
    }

    /** A static panorama: no gyroscope, no finger panning. */
    fun disableInteraction() {
        isStatic = true
        imageView?.setOnTouchListener(null)
        imageView?.setOnClickListener(null)
    }

    /** Back to the start of the image. */
    fun reset() {
        scrollView?.scrollTo(0, 0)
        imageView?.isTouched = false
    }

    /** Pans the panorama with the device's rotation about its vertical axis. */
    inner class GyroscopeListener : SensorEventListener {
        var sensorManager: SensorManager? = null

        override fun onSensorChanged(event: SensorEvent) {
            if (isStatic || event.sensor?.type != Sensor.TYPE_GYROSCOPE) return
            val dx = (event.values[1] * PIXELS_PER_RADIAN).toInt()
            if (dx != 0 && scrollView?.isADVisible50 == true && imageView?.isTouched != true) {
                scrollView.smoothScrollBy(-dx, 0)
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }

    companion object {
        private const val PIXELS_PER_RADIAN = 20f
    }
}
