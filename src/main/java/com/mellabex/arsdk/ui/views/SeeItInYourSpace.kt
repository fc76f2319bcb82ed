/*
 * Shows or hides a clickable banner whose state comes from the shared app state store. The
 * constructor inflates the layout and combines two saga listeners (experience finish and relaunch)
 * with store subscriptions on experience status, AR availability, readiness and pinning into one
 * subscription, each of which re-runs updateVisibility; a separate watch keeps the title text
 * current. updateVisibility reads the whole current state, animates the view in or out through
 * ShowHideAnimator and dispatches SeeItInYourSpaceAction. The constructor needs the store state to
 * already hold an experience, and the subscription is released in onDetachedFromWindow.
 */
package com.mellabex.arsdk.ui.views

import android.annotation.TargetApi
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.yahoo.mobile.client.android.yahoo.R
import sdk.ar.core.state.AppContainer
import sdk.ar.core.state.AppState
import sdk.ar.core.state.ArState
import sdk.ar.core.state.ExperienceFinishSaga
import sdk.ar.core.state.ExperienceRelaunchSaga
import sdk.ar.core.state.SagaSubscription
import sdk.ar.core.state.SeeItInYourSpaceAction
import sdk.ar.core.state.ShowHideAnimator
import sdk.ar.core.state.Store
import sdk.ar.core.state.listen
import sdk.ar.core.ui.views.SeeItInYourSpaceClickListener

@TargetApi(Build.VERSION_CODES.N)
class SeeItInYourSpace : FrameLayout {
    /**
     * The !! throws if AppContainer.diContainer has not been set when this property is
     * initialized.
     */
    private val appStateStore: Store<AppState> by AppContainer.diContainer!!.inject()
    /**
     * Every listener registered in the constructor is chained with and(), so one unsubscribe()
     * releases all of them.
     */
    private var subscription: SagaSubscription
    private val showHideAnimator = ShowHideAnimator(this, R.anim.see_in_your_space_show_hide)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
        : super(context, attrs, defStyle,0) {
        inflate(context, R.layout.see_it_in_your_space, this)

        // These listeners ignore the changed value and only call updateVisibility, so each
        // decision is taken from the full current state rather than from the single field that
        // changed.
        subscription = appStateStore.sagaRegistry
            .sagaFor<ExperienceFinishSaga>()
            .listen({ updateVisibility() })
            .and(appStateStore.sagaRegistry
                .sagaFor<ExperienceRelaunchSaga>()
                .listen({ updateVisibility() }))
            .and(appStateStore.subscribe({ it.experience?.status }, { updateVisibility() }))
            .and(appStateStore.subscribe({ it.deviceState.arState.availability }, { updateVisibility() }))
            .and(appStateStore.subscribe({ it.experience?.isReady }, { updateVisibility() }))
            .and(appStateStore.subscribe({ it.experience?.isPinned }, { updateVisibility() }))
            .and(appStateStore.watch({ it.experience?.content?.title }, { setTitleText(it) }))

        // Applies the current state once now instead of waiting for the first change notification.
        updateVisibility()

        findViewById<LinearLayout>(R.id.content).setOnClickListener(SeeItInYourSpaceClickListener(this))

        val arrow = findViewById<ImageView>(R.id.arrow)
        // The tint starts as the default accent colour and is replaced only when the content has
        // an arColorSpec whose value converts to an Int; the background below follows the same
        // rule.
        arrow.backgroundTintList = ColorStateList.valueOf(context.getColor(R.color.default_accent_color))
        appStateStore.state.experience!!.content.arColorSpec?.value?.toInt()?.let {
            findViewById<ImageView>(R.id.arrow).backgroundTintList = ColorStateList.valueOf(it)
        }

        val backgroundImage = findViewById<LinearLayout>(R.id.background_image)
        backgroundImage.backgroundTintList = ColorStateList.valueOf(context.getColor(R.color.default_accent_color))
        appStateStore.state.experience!!.content.arColorSpec?.value?.toInt()?.let {
            findViewById<LinearLayout>(R.id.background_image).backgroundTintList = ColorStateList.valueOf(it)
        }

        // Sets the initial title; later title changes arrive through the watch registered above.
        setTitleText(appStateStore.state.experience!!.content.title)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Drops the store and saga subscriptions so the detached view no longer receives updates.
     */
    override fun onDetachedFromWindow() {
        subscription.unsubscribe()
        super.onDetachedFromWindow()
    }

    /**
     * Example: an experience that is ready and unpinned, with status ordinal 0 and availability
     * ordinal 2, gives isVisible true; the same state with isPinned true gives false.
     */
    private fun updateVisibility() {
        // The status and availability checks compare enum ordinals
        val isVisible = appStateStore.state.experience!!.status.ordinal == 0 &&
            appStateStore.state.deviceState.arState.availability.ordinal in listOf(0, 2, 3) &&
            appStateStore.state.experience!!.isReady &&
            !appStateStore.state.experience!!.isPinned

        // Independently of isVisible, an Ar status with Available availability always dispatches
        // SeeItInYourSpaceAction(true).
        if (appStateStore.state.experience!!.status == AppState.Experience.Status.Ar &&
            appStateStore.state.deviceState.arState.availability == ArState.Availability.Available) {
            appStateStore.dispatch(SeeItInYourSpaceAction(true))
        }

        // Becoming visible animates in unless the experience was dismissed; staying visible
        // re-dispatches true; becoming hidden animates out and dispatches false only when pinning
        // caused the hide. A view that is hidden and stays hidden is left alone.
        if (isVisible && visibility != View.VISIBLE && !appStateStore.state.experience!!.isDismissed) {
            showHideAnimator.show(null)
            appStateStore.dispatch(SeeItInYourSpaceAction(true))
        } else if (isVisible && visibility == View.VISIBLE) {
            appStateStore.dispatch(SeeItInYourSpaceAction(true))
        } else if (!isVisible && visibility == View.VISIBLE) {
            if (appStateStore.state.experience!!.isPinned) {
                appStateStore.dispatch(SeeItInYourSpaceAction(false))
            }
            showHideAnimator.hide(null)
        }
    }

    /**
     * A null or empty title falls back to the see_it_in_your_space string resource, so the label
     * is never empty.
     */
    private fun setTitleText(title: String?) {
        if (title == null || title.isEmpty()) {
            findViewById<TextView>(R.id.see_it_in_your_space_text).text =
                resources.getString(R.string.see_it_in_your_space)
        } else {
            findViewById<TextView>(R.id.see_it_in_your_space_text).text = title
        }
    }
}
