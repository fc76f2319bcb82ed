/*
 * Shows a share button for the current AR scene and keeps it in step with the share state held in
 * the app store. During construction the view inflates its layout, hooks listeners to a pulse
 * animator, subscribes to share updates and applies the store's current share state before setting
 * the button tint. updateShareState is the single path that shows or hides the buttons, starts the
 * pulse and wires the tap that dispatches ShareClickAction. Detaching clears animations and
 * listeners and cancels the store subscription.
 */
package com.mellabex.arsdk.ui.views

import android.animation.ValueAnimator
import android.annotation.TargetApi
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.widget.Button
import android.widget.FrameLayout

import com.yahoo.mobile.client.android.yahoo.R

import arsdk.internal.core.state.AppContainer
import arsdk.internal.core.state.AppState
import arsdk.internal.core.state.AppState.ShareState
import arsdk.internal.core.state.DiContainer
import arsdk.internal.core.state.SagaSubscription
import arsdk.internal.core.state.ShareClickAction
import arsdk.internal.core.state.Store
import arsdk.internal.core.ui.share.AppStateActions
import arsdk.internal.core.ui.share.PulseAnimatorListener
import arsdk.internal.core.ui.share.PulseUpdateListener
import arsdk.internal.core.ui.share.ShareStateCallback
import arsdk.internal.core.ui.share.StoreInitializer

import kotlinx.android.synthetic.main.share_action_view_content.*

/**
 * ShareActionView is a composite View that displays the action button to kick off sharing of an AR
 * scene. If the button is tapped, a share action is dispatched to the app state store.
 */
@TargetApi(Build.VERSION_CODES.N)
class ShareActionView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs,
    defStyleAttr, 0) {

  // Passes defStyleAttr 0, so this is the constructor used when the view is inflated from XML.
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  private val animationDuration = 250L
  private val showAnimation: ScaleAnimation
  private val hideAnimation: ScaleAnimation
  private val pulseAnimator: ValueAnimator
  // The !! throws NullPointerException during construction if AppContainer.appConfig has not been
  // set.
  val appConfig: DiContainer = AppContainer.appConfig!!

  // The store is built by StoreInitializer on first access, which happens at the subscribe call in
  // init.
  private val appStateStoreLazy = lazy(StoreInitializer(this))
  private val appStateStore: Store<AppState> by appStateStoreLazy

  // Assigned once in init and cancelled in onDetachedFromWindow.
  private var storeSubscription: SagaSubscription

  init {
    // Scales from 0 to 1 around the view's centre over 250 ms; an overshoot tension of 2 briefly
    // takes it past full size.
    showAnimation = ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f).apply {
      duration = animationDuration
      interpolator = OvershootInterpolator(2f)
    }

    hideAnimation = ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f).apply {
      duration = animationDuration
      interpolator = OvershootInterpolator(2f)
    }

    ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f).apply {
      duration = animationDuration
      interpolator = OvershootInterpolator(2f)
    }

    // Listeners receive values running from 1.1 down to 1 over 250 ms.
    pulseAnimator = ValueAnimator.ofFloat(1.1f, 1f).apply {
      duration = animationDuration
      interpolator = AccelerateDecelerateInterpolator()
    }

    // Must run before any share_button or done_button access below, since those views exist only
    // after inflation.
    inflate(context, R.layout.share_action_view_content, this@ShareActionView)

    // setup pulse animator
    pulseAnimator.addUpdateListener(PulseUpdateListener(this@ShareActionView))
    pulseAnimator.addListener(PulseAnimatorListener(this@ShareActionView))

    // subscribe to share state updates
    storeSubscription = appStateStore.subscribe(AppStateActions.shareAction, ShareStateCallback(this@ShareActionView))
    // get initial share state
    with (appStateStore.state.shareState!!) {
      // A null previous payload means the same-file check cannot return early, so a non-null file
      // here always shows the button and starts the pulse.
      updateShareState(null, current)
    }

    // default tint, overridden by the configured tint if present
    share_button.backgroundTintList = ColorStateList.valueOf(context.getColor(R.color.default_accent_color))

    // If the tint or its value is null, the default accent tint set above stays.
    appStateStore.state.shareState!!.details.tint?.value?.let {
      share_button.backgroundTintList = ColorStateList.valueOf(it.toInt())
    }
  }

  // Called on construction and on each share update; passing the previous payload lets repeated
  // updates for an unchanged file be skipped.
  fun updateShareState(prevShareState: ShareState.Payload?, newShareState: ShareState
  .Payload?) {
    // A null payload and a payload without a file both take the hide branch.
    when (newShareState?.file) {
      null -> {
        // remove animations
        if (visibility == View.VISIBLE) {
          this.clearAnimation()
        }
        share_button.visibility = View.GONE
        done_button.visibility = View.GONE
        share_button.setOnClickListener(null)
      }
      else -> {
        // Compared with equals, so an update with an equal file keeps the current visibility,
        // running pulse and click listener.
        if (prevShareState?.file == newShareState.file) {
          // same file as before, nothing to update
          return
        }
        share_button.visibility = View.VISIBLE
        done_button.visibility = View.GONE
        visibility = View.VISIBLE
        // Starting again while running restarts the pulse from 1.1.
        pulseAnimator.start()

        // share tap connection
        share_button.setOnClickListener {
          // Each tap dispatches a new action; repeated taps are not filtered here.
          appStateStore.dispatch(ShareClickAction())
        }
      }
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()

    // remove animations and animation listeners
    share_button.clearAnimation()
    showAnimation.setAnimationListener(null)
    // Removes the pulse listeners added in init, so the animator holds no reference to this view
    // afterwards.
    pulseAnimator.removeAllListeners()

    // in addition, set the click listeners to null
    done_button.setOnClickListener(null)
    share_button.setOnClickListener(null)

    // unsubscribe from the appStateStore
    storeSubscription.cancel.invoke()
  }

}
