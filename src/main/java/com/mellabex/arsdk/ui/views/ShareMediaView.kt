/*
 * Displays the current shared capture, either a video or an image, inside an animated card and
 * follows changes to the experience's share in the app state store. The constructor inflates the
 * layout, subscribes through observe so updateMedia receives both the previous and the new share,
 * builds an exit AnimationSet from a downward slide and a fade, and then renders the current share
 * once with no previous value. updateMedia shows and starts new media, or animates the old media
 * out when the new share is neither a video nor an image; hideVideo and clearShareImages reset
 * each half of the layout. Playback errors become ShowErrorAction dispatches, and the subscription
 * is released on detach.
 */
package com.mellabex.arsdk.ui.views

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.TargetApi
import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
import androidx.cardview.widget.CardView
import com.yahoo.mobile.client.android.yahoo.R
import sdk.ar.core.errors.ArError
import sdk.ar.core.state.AppContainer
import sdk.ar.core.state.AppState
import sdk.ar.core.state.ImageLoader
import sdk.ar.core.state.SagaSubscription
import sdk.ar.core.state.ShareImageConsumer
import sdk.ar.core.state.ShowErrorAction
import sdk.ar.core.state.Store
import sdk.ar.core.state.VideoPreparedListener

@TargetApi(Build.VERSION_CODES.N)
class ShareMediaView : FrameLayout {
    /**
     * Called from the VideoView error listener with the player's what and extra codes; returning
     * true tells VideoView the error was handled, so it does not show its own error dialog.
     */
    private fun onVideoError(what: Int, extra: Int): Boolean {
        val error = ArError("Failed to play video type of error (what): $what specific (extra): $extra")
        appStateStore.dispatch(ShowErrorAction(
            R.string.oath__unable_to_play_captured_movie, error))

        return true
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * The !! fails at construction if the DI container has not been set; the store and image
     * loader below are resolved from it on first use.
     */
    private val diContainer = AppContainer.diContainer!!
    private val appStateStore: Store<AppState> by lazy { diContainer.resolve<Store<AppState>>() }
    private val imageLoader: ImageLoader by lazy { diContainer.resolve<ImageLoader>() }

    private val animationDuration = 500L
    private val transitionDuration = 500L
    /**
     * Exit animation shared by the video card and the image view; the true argument makes both
     * members use the set's interpolator.
     */
    private val animationSet = AnimationSet(true)
    /**
     * Scales the video card from 1.1 down to 1 over transitionDuration, writing scaleX and scaleY
     * directly on each frame so a new video settles into place.
     */
    private val pulseAnimator = ValueAnimator.ofFloat(1.1f, 1f).apply {
        addUpdateListener {
            val scale = it.animatedValue as Float
            findViewById<CardView>(R.id.videoViewContainer).scaleX = scale
            findViewById<CardView>(R.id.videoViewContainer).scaleY = scale
        }
        duration = transitionDuration
        interpolator = DecelerateInterpolator()
    }
    /**
     * View-animation form of the same settle effect for the image, pivoting on the view centre;
     * fillAfter keeps the final 1.0 scale after it ends.
     */
    private val scaleAnimation = ScaleAnimation(1.1f, 1f, 1.1f, 1f,
        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
        0.5f).apply {
        duration = transitionDuration
        interpolator = DecelerateInterpolator()
        fillAfter = true
    }
    /**
     * Slides the view down by one full parent height (toY of 1 relative to the parent) while the
     * alpha animation fades it out, both over 500 ms.
     */
    private val translateAnimation = TranslateAnimation(
        Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
        Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f
    ).apply {
        duration = animationDuration
    }
    private val alphaAnimation = AlphaAnimation(1.0f, 0.0f).apply {
        duration = animationDuration
    }

    private val subscription: SagaSubscription

    constructor(context: Context
                , attrs: AttributeSet?
                , defStyle: Int)
            : super(context, attrs, defStyle, 0) {
        inflate(context, R.layout.share_media_view_content, this)

        // observe delivers both the old and the new share, which updateMedia needs in order to
        // tell a replacement apart from a removal.
        subscription = appStateStore.observe({ it.experience?.share }) { oldShare, newShare ->
            updateMedia(oldShare, newShare)
        }

        // Assembled once here; updateMedia later attaches and detaches listeners on this same
        // instance.
        with(animationSet) {
            interpolator = DecelerateInterpolator()
            addAnimation(translateAnimation)
            addAnimation(alphaAnimation)
        }

        // Renders the current share at once; with oldShare null, existing media is shown rather
        // than animated out.
        updateMedia(oldShare = null, newShare = appStateStore.state.experience!!.share)
    }

    constructor(context: Context
                , attrs: AttributeSet?)
            : this(context, attrs, 0)

    override fun onDetachedFromWindow() {
        subscription.unsubscribe()
        super.onDetachedFromWindow()
    }

    /**
     * Hides both image views and drops their drawables so a previous image cannot reappear when
     * the views are shown again.
     */
    private fun clearShareImages() {
        with(findViewById<ImageView>(R.id.shareImageView)) {
            visibility = View.GONE
            setImageDrawable(null)
        }

        with(findViewById<ImageView>(R.id.shareViewImageBackground)) {
            visibility = View.GONE
            setImageDrawable(null)
        }
    }

    /**
     * Branch order matters: a new Video or Image is handled first, and the exit branches run only
     * when newShare is neither type. Example: old Image and new null runs the image exit; old
     * Video and new Image stops and hides the video through hideVideo and shows the image.
     */
    private fun updateMedia(oldShare: AppState.Experience.Share?, newShare: AppState.Experience.Share?) {
        if (newShare is AppState.Experience.Share.Video) {
            // A video share without a file leaves the view untouched.
            val videoFile = newShare.file ?: return
            // Skip if the share file is unchanged
            if (oldShare?.file == newShare.file) return

            // Cancels any running exit animation and removes its listener first; otherwise its
            // onAnimationEnd could hide the media that is about to be shown.
            with(animationSet) {
                setAnimationListener(null)
                cancel()
            }

            visibility = View.VISIBLE
            (findViewById<CardView>(R.id.videoViewContainer)).visibility = View.VISIBLE
            (findViewById<VideoView>(R.id.videoView)).visibility = View.VISIBLE
            (findViewById<ImageView>(R.id.videoBackground)).visibility = View.VISIBLE

            // Only one media type is shown at a time, so the image views are cleared when a video
            // arrives.
            clearShareImages()

            newShare.thumb

            // A missing file is reported through ShowErrorAction while the card stays visible,
            // with no playback set up and no pulse.
            if (!videoFile.exists()) {
                val message = ArError.fileNotFound(
                    videoFile.absolutePath)
                appStateStore.dispatch(ShowErrorAction(
                    R.string.oath__file_not_available, message))
            } else {
                (findViewById<ImageView>(R.id.videoBackground)).setBackgroundResource(R.drawable.share_background)
                val fadeIn = ObjectAnimator.ofFloat(
                    findViewById<ImageView>(R.id.videoBackground),
                    "alpha",
                    0f, 1f
                )
                // The video background fades in over 100 ms while playback is being set up.
                fadeIn.duration = 100
                fadeIn.start()

                // setAudioFocusRequest exists only from API 26; AUDIOFOCUS_NONE lets the video
                // play without requesting audio focus.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    (findViewById<VideoView>(R.id.videoView)).setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE)
                }
                (findViewById<VideoView>(R.id.videoView)).setZOrderMediaOverlay(true)
                findViewById<VideoView>(R.id.videoView).setVideoPath(Uri.fromFile(videoFile).toString())
                findViewById<VideoView>(R.id.videoView).setOnErrorListener { _, what, extra ->
                    onVideoError(what, extra)
                }
                (findViewById<VideoView>(R.id.videoView)).setOnPreparedListener(VideoPreparedListener(this))

                pulseAnimator.start()
            }
        } else if (newShare is AppState.Experience.Share.Image) {
            // An image share without a file leaves the view untouched.
            val shareFile = newShare.file ?: return
            // Skip if the share file is unchanged
            if (oldShare?.file == newShare.file) return

            with(animationSet) {
                setAnimationListener(null)
                cancel()
            }

            visibility = View.VISIBLE
            (findViewById<ImageView>(R.id.shareImageView)).visibility = View.VISIBLE
            (findViewById<ImageView>(R.id.shareViewImageBackground)).visibility = View.GONE

            // Stops and hides any video left from a previous share before the image is shown.
            hideVideo()

            newShare.thumb

            if (!shareFile.exists()) {
                val message = ArError.fileNotFound(
                    shareFile.absolutePath)
                appStateStore.dispatch(ShowErrorAction(
                    R.string.oath__file_not_available, message))
            } else {
                // The loaded image is handed to ShareImageConsumer, together with this view and
                // 60f, when the load completes, while the scale animation below starts at once.
                imageLoader.load(shareFile.absolutePath, false).thenAccept(
                    ShareImageConsumer(this, 60f)
                )

                // Resets any scale left from an earlier run before the 1.1 to 1 scale animation
                // starts.
                findViewById<ImageView>(R.id.shareImageView).apply {
                    scaleX = 1f
                    scaleY = 1f
                    startAnimation(scaleAnimation)
                }
            }
        } else if (oldShare is AppState.Experience.Share.Video) {
            // Animate the old video out
            if (oldShare.file == null) return

            // Stops the old video before the card slides and fades out; hideVideo and hiding this
            // view happen only in onAnimationEnd.
            findViewById<VideoView>(R.id.videoView).stopPlayback()
            val fadeOut = ObjectAnimator.ofFloat(
                findViewById<ImageView>(R.id.videoBackground),
                "alpha",
                1f, 0f
            )
            fadeOut.duration = 300
            fadeOut.start()

            (findViewById<CardView>(R.id.videoViewContainer)).startAnimation(animationSet)
            animationSet.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}

                override fun onAnimationRepeat(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    hideVideo()
                    visibility = View.GONE
                }
            })
        } else if (oldShare is AppState.Experience.Share.Image && oldShare.file != null) {
            // Animate the old image out
            val fadeOut = ObjectAnimator.ofFloat(
                findViewById<ImageView>(R.id.shareViewImageBackground),
                "alpha",
                1f, 0f
            )
            // Mirrors the video exit, except that the image views are cleared when the animation
            // ends instead of the video being reset.
            fadeOut.duration = 300
            fadeOut.start()

            (findViewById<ImageView>(R.id.shareImageView)).startAnimation(animationSet)
            animationSet.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}

                override fun onAnimationRepeat(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    this@ShareMediaView.clearShareImages()
                    visibility = View.GONE
                }
            })
        }
    }

    /**
     * Resets the player and hides all three video-related views; used both when an image replaces
     * a video and at the end of the video exit animation.
     */
    private fun hideVideo() {
        (findViewById<VideoView>(R.id.videoView)).stopPlayback()
        findViewById<VideoView>(R.id.videoView).setVideoURI(null)
        (findViewById<VideoView>(R.id.videoView)).visibility = View.GONE
        (findViewById<CardView>(R.id.videoViewContainer)).visibility = View.GONE
        (findViewById<ImageView>(R.id.videoBackground)).visibility = View.GONE
    }
}
