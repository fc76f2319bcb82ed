/*
 * Shows the current object scale as a whole-number percentage that animates in and out through
 * ShowHideAnimator. Store events of ScaleDetectedType, ScaleTwoType and ScaleThreeType, plus the
 * finish and relaunch sagas, are routed to handler classes that receive this view. showIndicator
 * and hideIndicator report each change to the store as a ScaleVisibilityAction, and all
 * subscriptions share one handle released on detach.
 */
package com.mellabex.arsdk.ui.views

import android.annotation.TargetApi
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.yahoo.mobile.client.android.yahoo.R
import core.ar.sdk.state.AppContainer
import core.ar.sdk.state.ExperienceFinishSaga
import core.ar.sdk.state.ExperienceRelaunchSaga
import core.ar.sdk.state.SagaSubscription
import core.ar.sdk.state.ScaleDetectedType
import core.ar.sdk.state.ScaleThreeType
import core.ar.sdk.state.ScaleTwoType
import core.ar.sdk.state.ScaleVisibilityAction
import core.ar.sdk.state.ShowHideAnimator
import core.ar.sdk.ui.views.ScaleDetectedHandler
import core.ar.sdk.ui.views.ScaleFinishHandler
import core.ar.sdk.ui.views.ScaleOneHandler
import core.ar.sdk.ui.views.ScaleRelaunchHandler
import core.ar.sdk.ui.views.ScaleStoreDelegate
import core.ar.sdk.ui.views.ScaleThreeHandler

@TargetApi(24)
class ScaleIndicatorView

@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr, 0) {

    // Resolved at construction, so a null AppContainer.diContainer makes the constructor throw a
    // NullPointerException.
    private val appStateStore by ScaleStoreDelegate(AppContainer.diContainer!!)

    private val scaleAnimator = ShowHideAnimator(this, R.anim.scale_indicator_show)

    private var sagaSubscription: SagaSubscription? = null

    companion object {
        @JvmStatic
        fun ScaleIndicatorView.updateScaleText(scale: Float) {
            // toInt truncates toward zero: 1.25 gives "125%", 0.999 gives "99%", and NaN gives
            // "0%".
            val text = scale * 100f
            val value = text.toInt()
            val scaleText = "$value%"

            // The text view is looked up again on every call rather than cached.
            findViewById<TextView>(R.id.scale_value).apply { setText(scaleText) }
        }

        @JvmStatic
        fun ScaleIndicatorView.showIndicator() {
            // The animator runs before the store is told, and hideIndicator keeps the same order.
            scaleAnimator.show(null)
            appStateStore.dispatch(ScaleVisibilityAction(true))
        }

        @JvmStatic
        fun ScaleIndicatorView.hideIndicator() {
            scaleAnimator.hide(null)
            appStateStore.dispatch(ScaleVisibilityAction(false))
        }
    }

    init {
        // Starts hidden, so nothing shows until showIndicator runs the show animation.
        visibility = View.INVISIBLE
        View.inflate(context, R.layout.scale_indicator_view, this)

        // ScaleTwoType events are routed to ScaleOneHandler, not to a handler of the matching
        // name; each handler receives this view.
        sagaSubscription =
            appStateStore.sagaRegistry.getSaga<ExperienceFinishSaga>()
                .subscribe(ScaleFinishHandler(this))
                .then(
                    appStateStore.sagaRegistry.getSaga<ExperienceRelaunchSaga>()
                        .subscribe(ScaleRelaunchHandler(this))
                )
                .then(
                    appStateStore.subscribe(ScaleDetectedHandler(this), ScaleDetectedType::class)
                )
                .then(appStateStore.subscribe(ScaleOneHandler(this), ScaleTwoType::class))
                .then(appStateStore.subscribe(ScaleThreeHandler(this), ScaleThreeType::class))
    }

    /**
     * Drops the store and saga subscriptions so the detached view no longer receives updates.
     */
    override fun onDetachedFromWindow() {
        sagaSubscription?.unsubscribe()
        super.onDetachedFromWindow()
    }
}
