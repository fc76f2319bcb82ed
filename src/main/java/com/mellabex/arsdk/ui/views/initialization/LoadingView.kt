/*
 * Shows a loading overlay with a default or sponsored layout, animated caption dots and a cancel
 * button. Callers drive it through startLoading and hideLoading, which both wait for the initial
 * container to fade out by queuing themselves as retries that run together when the fade ends.
 * startLoading swaps layouts by hiding the current content, updating sponsoredAd and re-entering
 * itself, which then fades in and starts the caption animators. sponsoredAd also picks which of
 * each pair of views the getters resolve to.
 */
package com.mellabex.arsdk.ui.views.initialization

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.yahoo.mobile.client.android.yahoo.R
import engine.ar.sdk.core.AdImage
import engine.ar.sdk.core.FadeOutEndListener
import engine.ar.sdk.core.ShowHideAnimator
import engine.ar.sdk.core.SponsoredAd
import engine.ar.sdk.core.SponsoredImageClickListener
import engine.ar.sdk.ui.views.loading.CancelClickListener
import engine.ar.sdk.ui.views.loading.DotsAnimatorListener
import engine.ar.sdk.ui.views.loading.DotsUpdateListener
import engine.ar.sdk.ui.views.loading.PulseUpdateListener

@RequiresApi(Build.VERSION_CODES.N)
class LoadingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, 0) {
    /**
     * Set on detach and cleared on attach; while true, startLoading invokes its callback at once
     * without showing anything.
     */
    private var detached: Boolean = false
    private var cancelListener: (() -> Unit)? = null
    private val fadeInController = ShowHideAnimator(this, R.anim.loading_view_fadein)
    private val ellipsisAnimator = ValueAnimator.ofInt(0, 4)
    private val alphaAnimator: ValueAnimator = ValueAnimator.ofFloat(5f, 0f)
    private val errorFadeInAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.loading_view_error_fadein)
    private val containerFadeOutAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.initial_loading_contrainer_fadeout)
    private val dotsAnimator: ValueAnimator
    private val pulseAnimator: ValueAnimator
    /**
     * True from a fade-in started in startLoading until the next hideLoading; a repeat
     * startLoading with the same ad while true just calls back.
     */
    private var animating: Boolean = false
    private var sponsoredAd: SponsoredAd? = null
    /**
     * Callbacks waiting for the initial container fade-out; only the entry that makes the list
     * size one starts the animation, and later entries wait on it.
     */
    private val pendingFadeOutRetries = mutableListOf<() -> Unit>()

    init {
        inflate(context, R.layout.ar_loading_view, this)

        val button = this.findViewById<Button>(R.id.cancel_button)
        val cancelClick = CancelClickListener(this)
        // The cancel listener's own handling runs first, then the callback set through
        // setOnCancelListener, if any.
        button.setOnClickListener { v ->
            cancelClick.onClick(v)
            cancelListener?.invoke()
        }

        this.dotsAnimator = ValueAnimator.ofInt(0, 4).apply {
            duration = 1600
            repeatCount = ValueAnimator.INFINITE
            addListener(DotsAnimatorListener(this@LoadingView))
            addUpdateListener(DotsUpdateListener(this@LoadingView))
            start()
        }

        this.pulseAnimator = ValueAnimator.ofFloat(5f, 0f).apply {
            duration = 1600
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener(PulseUpdateListener(this@LoadingView))
            start()
        }
    }

    /**
     * Forces the first startLoading through the layout-switch branch even when the ad is null and
     * already equals sponsoredAd.
     */
    private var firstLoad: Boolean = true

    private fun getErrorText(): TextView =
            if (sponsoredAd == null)
                findViewById(R.id.default_error_text)
            else
                findViewById(R.id.sponsored_error_text)

    private fun getLoadingContainer(): LinearLayout =
            if (sponsoredAd == null)
                findViewById(R.id.default_loading_container)
            else
                findViewById(R.id.sponsored_loading_container)

    /**
     * Listeners are removed before each cancel so cancellation fires none of them; clearing the
     * retry list drops any queued startLoading or hideLoading call, whose callback then never
     * runs.
     */
    private fun cancelAnimations() {
        dotsAnimator.let {
            it.removeAllUpdateListeners()
            it.removeAllListeners()
            it.cancel()
        }

        pulseAnimator.let {
            it.removeAllUpdateListeners()
            it.removeAllListeners()
            it.cancel()
        }

        ellipsisAnimator.let {
            it.removeAllUpdateListeners()
            it.removeAllListeners()
            it.cancel()
        }

        alphaAnimator.let {
            it.removeAllUpdateListeners()
            it.removeAllListeners()
            it.cancel()
        }

        containerFadeOutAnimation.let {
            it.setAnimationListener(null)
            it.cancel()
        }
        pendingFadeOutRetries.clear()

        fadeInController.stopAllAnimations()
    }

    private fun fadeOutInitialContainer(retry: () -> Unit) {
        pendingFadeOutRetries.add(retry)
        // Example: startLoading then hideLoading while the container is visible gives a list of
        // two and one animation; when it ends, both retries run in queue order.
        if (pendingFadeOutRetries.size > 1) return
        // The list is copied and cleared before running, so a retry that queues itself again
        // starts a fresh fade-out rather than joining the batch being run.
        val runAll = {
            val retries = pendingFadeOutRetries.toList()
            pendingFadeOutRetries.clear()
            retries.forEach { it() }
        }
        containerFadeOutAnimation.setAnimationListener(FadeOutEndListener(this, runAll))
        findViewById<LinearLayout>(R.id.initial_loading_container).startAnimation(containerFadeOutAnimation)
    }

    fun startLoading(ad: SponsoredAd?, caption: String?, callback: () -> Unit) {
        if (detached) {
            callback.invoke()
            return
        }
        // Any visibility other than INVISIBLE, including GONE, defers this call until the fade-out
        // ends; the retry then re-checks from the top.
        if (findViewById<LinearLayout>(R.id.initial_loading_container).visibility != View.INVISIBLE) {
            val retry = { startLoading(ad, caption, callback) }
            fadeOutInitialContainer(retry)
            return
        }

        // Example: the first call with ad A takes the else branch, showLoading sets sponsoredAd to
        // A and re-enters, and that call lands here because firstLoad is now false and the ads
        // match.
        if (!firstLoad && sponsoredAd == ad) {
            if (animating) {
                callback.invoke()
            }
            else {
                animating = true
                // The callback runs when the fade-in finishes, while the caption animators below
                // repeat indefinitely.
                fadeInController.show { callback() }
                ellipsisAnimator.apply {
                    duration = 1600
                    repeatCount = ValueAnimator.INFINITE
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {

                        }

                        override fun onAnimationEnd(animation: Animator) {

                        }

                        override fun onAnimationCancel(animation: Animator) {

                        }

                        // Measuring with unspecified specs and pinning minWidth to the result
                        // keeps the caption from shrinking below that width as the dot text
                        // changes.
                        override fun onAnimationStart(animation: Animator?) {
                            val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                            captionEllipsisText.measure(unspecified, unspecified)
                            captionEllipsisText.minWidth = captionEllipsisText.measuredWidth
                            captionEllipsisText.visibility = View.VISIBLE
                        }

                    })
                    // animatedValue runs from 0 to 4, giving zero to four dots per cycle.
                    addUpdateListener({animation -> captionEllipsisText.text = ".".repeat(animation.animatedValue as Int)})
                    start()
                }

                alphaAnimator.apply {
                    duration = 1600
                    repeatCount = ValueAnimator.INFINITE
                    addUpdateListener {
                        // Values above 1 are clamped, so the dots stay fully opaque through the
                        // 5-to-1 part of each cycle and fade only as the value drops from 1 to 0.
                        animation -> captionEllipsisText.alpha = Math.min(1.0f, animation.animatedValue as Float)
                    }
                    start()
                }
            }
        }
        else {
            firstLoad = false

            // Runs after the current content has faded out: records the new ad, shows the matching
            // layout and, for a local ad image whose file exists, decodes it, leaving the
            // placeholder unchanged if decoding returns null.
            val showLoading = {
                sponsoredAd = ad

                if (ad == null) {
                    (findViewById<RelativeLayout>(R.id.default_loading)).visibility = View.VISIBLE
                    (findViewById<RelativeLayout>(R.id.sponsored_loading)).visibility = View.INVISIBLE
                }
                else {
                    (findViewById<RelativeLayout>(R.id.default_loading)).visibility = View.INVISIBLE
                    (findViewById<RelativeLayout>(R.id.sponsored_loading)).visibility = View.VISIBLE
                    (sponsoredAd?.image as? AdImage.Local)?.let {
                        if (it.file.exists()) {
                            BitmapFactory.decodeFile(it.file.absolutePath)?.let { bitmap ->
                                (findViewById<ImageView>(R.id.sponsored_image_placeholder)).setImageBitmap(bitmap)
                            }
                        }
                    }
                    (findViewById<ImageView>(R.id.sponsored_image_placeholder)).setOnClickListener (SponsoredImageClickListener(this))

                }
                startLoading(ad, caption, callback)
            }
            // The layout swap happens only in hideLoading's completion callback, after the current
            // content has faded out.
            hideLoading(showLoading)
        }
    }

    fun hideLoading(callback: () -> Unit) {
        if (findViewById<LinearLayout>(R.id.initial_loading_container).visibility != View.INVISIBLE) {
            val retry = { hideLoading(callback) }
            fadeOutInitialContainer(retry)
            return
        }

        // Clearing animating lets the next startLoading with the same ad fade in again instead of
        // only calling back.
        animating = false
        cancelAnimations()
        // The callback runs once the fade-out completes; unlike startLoading, hideLoading does not
        // check detached.
        fadeInController.hide { callback() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        detached = false
    }

    override fun onDetachedFromWindow()  {
        // The flag is set before cancelling, so any startLoading reached afterwards returns
        // through its callback at once.
        detached = true
        cancelAnimations()
        super.onDetachedFromWindow()
    }

    fun setOnCancelListener(l: () -> Unit) {
        cancelListener = l
    }

    /**
     * Resolved from sponsoredAd on each access, so once showLoading changes the ad, the caption
     * animators update the other layout's text view.
     */
    val captionEllipsisText: TextView
        get() =
            if (sponsoredAd == null)
                findViewById(R.id.default_caption_ellipsis_text)
            else
                findViewById(R.id.sponsored_caption_ellipsis_text)
}
