/*
 * Displays a pinch hint overlay that stays invisible until the store allows it to appear, and
 * reports its own visibility back to the store as TipVisibilityAction values. The constructor
 * inflates the layout and chains every store and saga subscription into one handle, which
 * onDetachedFromWindow releases. showIfReady resets the view through hide and then queues a
 * ShowIfReadyRunnable on the view's Handler two seconds later. hide clears that queue, stops the
 * fade and reports the tip as not visible, and both write tipState.
 */
package com.mellabex.arsdk.ui.views

import android.animation.ValueAnimator
import android.annotation.TargetApi
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.yahoo.mobile.client.android.yahoo.R
import core.ar.sdk.state.AppContainer
import core.ar.sdk.state.ArObjectPlacedAction
import core.ar.sdk.state.ExperienceFinishSaga
import core.ar.sdk.state.ExperienceRelaunchSaga
import core.ar.sdk.state.SagaSubscription
import core.ar.sdk.state.ScaleDetectedType
import core.ar.sdk.state.ShowIfReadyRunnable
import core.ar.sdk.state.TipVisibilityAction
import core.ar.sdk.ui.views.DetectedHandler
import core.ar.sdk.ui.views.ExperienceFinishHandler
import core.ar.sdk.ui.views.ExperienceRelaunchHandler
import core.ar.sdk.ui.views.FadeEndListener
import core.ar.sdk.ui.views.MarginListener
import core.ar.sdk.ui.views.PinchTipStoreDelegate
import core.ar.sdk.ui.views.PlacedHandler
import core.ar.sdk.ui.views.ShownHandler
import core.ar.sdk.ui.views.TipAppStateDelegate
import core.ar.sdk.ui.views.TipAppStateListener
import core.ar.sdk.ui.views.TipMarginHandler
import core.ar.sdk.ui.views.TipShownHandler
import core.ar.sdk.ui.views.TipStateHandler
import core.ar.sdk.ui.views.TipStateSelector
import core.ar.sdk.ui.views.TipSubscriptionHandler
import k.m.d.b.p

@TargetApi(24)
class PinchTipView

@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr, 0) {

    // The delegate is built during construction, so a null AppContainer.diContainer makes the
    // constructor throw a NullPointerException.
    private val appStateStore by PinchTipStoreDelegate(AppContainer.diContainer!!)

    private var subscription: p? = null
    private var sagaSubscription: SagaSubscription? = null
    private val fadeAnimation = AnimationUtils.loadAnimation(this.context, R.anim.pinch_tip_fade).apply {
        setAnimationListener(FadeEndListener(this@PinchTipView))
    }
    // Produces values falling from 1.0 to 0.0 across 800 ms, handing each frame to MarginListener
    // together with this view.
    private val marginAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).apply {
        duration = 800L
        addUpdateListener(MarginListener(this@PinchTipView))
    }

    // The no-argument Handler binds to the Looper of the constructing thread, so the view must be
    // created on a thread that has one.
    private val handler = Handler()
    // Starts at 3; hide sets it to 0, and showIfReady sets it back to 3 right after calling hide.
    private var tipState = 3

    companion object {
        @JvmStatic
        fun PinchTipView.storeOf() = appStateStore

        @JvmStatic
        fun PinchTipView.showIfReady() {
            appStateStore.apply {
                // Only a visible, unlocked tip is queued; both `!!` calls throw if state.detail is
                // null.
                if (state.detail!!.settings.visible && !state.detail!!.locked) {
                    // Hiding first cancels any queued show and running fade and dispatches false,
                    // so the true dispatched below is the last value the store sees.
                    hide()
                    tipState = 3
                    handler.removeCallbacksAndMessages(null)
                    // Each call restarts the wait: calls at 0 s and 1.5 s leave a single runnable,
                    // due at 3.5 s.
                    handler.postDelayed(ShowIfReadyRunnable(this@showIfReady), 2000L)
                    dispatch(TipVisibilityAction(true))
                }
            }
        }
    }

    fun hide() {
        tipState = 0
        handler.removeCallbacksAndMessages(null)
        fadeAnimation.cancel()
        clearAnimation()
        appStateStore.dispatch(TipVisibilityAction(false))
    }

    init {
        visibility = View.INVISIBLE
        View.inflate(context, R.layout.pinch_tip_view, this)
        sagaSubscription =
                appStateStore.sagaRegistry.getSaga<ExperienceFinishSaga>()
                .subscribe(ExperienceFinishHandler(this))
            .then(
                appStateStore.sagaRegistry.getSaga<ExperienceRelaunchSaga>()
                    .subscribe(ExperienceRelaunchHandler(this))
            )
            .then(appStateStore.subscribe(PlacedHandler(this), ArObjectPlacedAction::class))
            .then(appStateStore.observeChanges(ShownHandler, TipShownHandler(this)))
            .then(appStateStore.observe(TipStateSelector, TipStateHandler(this)))
            .then(appStateStore.observe(TipAppStateDelegate, TipAppStateListener(this)))
            .then(appStateStore.observe(TipSubscriptionHandler, TipMarginHandler(this)))
            .then(appStateStore.subscribe(DetectedHandler(this), ScaleDetectedType::class))
    }

    /**
     * Drops the store and saga subscriptions so the detached view no longer receives updates.
     */
    override fun onDetachedFromWindow() {
        sagaSubscription?.unsubscribe()
        super.onDetachedFromWindow()
    }
}
