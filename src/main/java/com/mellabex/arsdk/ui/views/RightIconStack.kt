/*
 * Builds the right-hand column of control buttons: it inflates its layout, subscribes to the
 * finish and relaunch sagas and to audio state, then wires seven image buttons. Each button is
 * handed to a ButtonHandler together with a list of objects, an action and a click handler that
 * receives this stack, so the per-button behaviour lives in those classes rather than here. The
 * saga and audio subscriptions are joined into one handle that onDetachedFromWindow releases.
 */
package com.mellabex.arsdk.ui.views

import android.annotation.TargetApi
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import com.yahoo.mobile.client.android.yahoo.R
import core.ar.sdk.state.AppContainer
import core.ar.sdk.state.AudioController
import core.ar.sdk.state.ButtonHandler
import core.ar.sdk.state.ExperienceFinishSaga
import core.ar.sdk.state.ExperienceRelaunchSaga
import core.ar.sdk.state.SagaSubscription
import core.ar.sdk.ui.views.ActiveAction
import core.ar.sdk.ui.views.ActiveFour
import core.ar.sdk.ui.views.ActiveHandler
import core.ar.sdk.ui.views.ActiveOne
import core.ar.sdk.ui.views.ActiveThree
import core.ar.sdk.ui.views.ActiveTwo
import core.ar.sdk.ui.views.AudioStateAction
import core.ar.sdk.ui.views.AudioStateHandler
import core.ar.sdk.ui.views.ExitFullAction
import core.ar.sdk.ui.views.ExitFullHandler
import core.ar.sdk.ui.views.ExitFullOne
import core.ar.sdk.ui.views.FullAction
import core.ar.sdk.ui.views.FullHandler
import core.ar.sdk.ui.views.FullOne
import core.ar.sdk.ui.views.FullTwo
import core.ar.sdk.ui.views.IconStackFinishHandler
import core.ar.sdk.ui.views.IconStackRelaunchHandler
import core.ar.sdk.ui.views.IconStackStoreDelegate
import core.ar.sdk.ui.views.MicAction
import core.ar.sdk.ui.views.MicFour
import core.ar.sdk.ui.views.MicHandler
import core.ar.sdk.ui.views.MicOne
import core.ar.sdk.ui.views.MicThree
import core.ar.sdk.ui.views.MicTwo
import core.ar.sdk.ui.views.MutedAction
import core.ar.sdk.ui.views.MutedFour
import core.ar.sdk.ui.views.MutedHandler
import core.ar.sdk.ui.views.MutedOne
import core.ar.sdk.ui.views.MutedThree
import core.ar.sdk.ui.views.MutedTwo
import core.ar.sdk.ui.views.ResetAction
import core.ar.sdk.ui.views.ResetHandler
import core.ar.sdk.ui.views.ResetOne
import core.ar.sdk.ui.views.ResetTwo
import core.ar.sdk.ui.views.ShareAction
import core.ar.sdk.ui.views.ShareHandler
import core.ar.sdk.ui.views.ShareOne
import core.ar.sdk.ui.views.ShareThree
import core.ar.sdk.ui.views.ShareTwo

@TargetApi(24)
class RightIconStack

@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr, 0) {

    // The delegate is built during construction, so a null AppContainer.diContainer makes the
    // constructor throw a NullPointerException.
    private val appStateStore by IconStackStoreDelegate(AppContainer.diContainer!!)

    private val audioController = AudioController(this.context)
    var micPermissionDialogShown = false

    private var sagaSubscription: SagaSubscription? = null

    companion object {
        /**
         * Exposes the private store to callers outside the class through an extension on the view.
         */
        @JvmStatic
        fun RightIconStack.storeOf() = appStateStore
    }

    init {
        View.inflate(context, R.layout.right_icon_stack, this)

        // Only these three subscriptions are chained into the handle; the button wiring below is
        // not added to it.
        sagaSubscription =
            appStateStore.sagaRegistry.getSaga<ExperienceFinishSaga>()
                .subscribe(IconStackFinishHandler(this))
                .then(
                    appStateStore.sagaRegistry.getSaga<ExperienceRelaunchSaga>()
                        .subscribe(IconStackRelaunchHandler(this))
                )
                .then(appStateStore.observe(AudioStateAction, AudioStateHandler(this)))

        // Inside apply the ImageButton is the receiver, so this@RightIconStack is needed to pass
        // the stack. The ButtonHandler instance is not stored, and the lookup only resolves
        // because inflate ran first.
        findViewById<ImageButton>(R.id.extra_share_button).apply {
            ButtonHandler(
                this,
                listOf(ShareOne, ShareTwo, ShareThree),
                ShareAction,
                onClick = ShareHandler(this@RightIconStack)
            )
        }

        // List lengths differ per button, from one object for exit fullscreen up to four for the
        // volume and mic buttons.
        findViewById<ImageButton>(R.id.reset_button).apply {
            ButtonHandler(this, listOf(ResetOne, ResetTwo),
                ResetAction, onClick = ResetHandler(this@RightIconStack))
        }

        findViewById<ImageButton>(R.id.fullscreen_button).apply {
            ButtonHandler(this, listOf(FullOne, FullTwo),
                FullAction, onClick = FullHandler(this@RightIconStack))
        }

        findViewById<ImageButton>(R.id.exit_fullscreen_button).apply {
            ButtonHandler(this, listOf(ExitFullOne),
                ExitFullAction, onClick = ExitFullHandler(this@RightIconStack))
        }

        // The muted and active volume buttons are wired separately, each with its own four-item
        // list, action and handler.
        findViewById<ImageButton>(R.id.volume_muted_button).apply {
            ButtonHandler(this, listOf(MutedOne, MutedTwo, MutedThree, MutedFour),
                MutedAction, onClick = MutedHandler(this@RightIconStack))
        }

        findViewById<ImageButton>(R.id.volume_active_button).apply {
            ButtonHandler(this, listOf(ActiveOne, ActiveTwo, ActiveThree, ActiveFour),
                ActiveAction, onClick = ActiveHandler(this@RightIconStack))
        }

        // Unlike the others, this action is built with the stack. The handler also gets context,
        // which inside apply resolves to the button's own context because the button is the
        // innermost receiver.
        findViewById<ImageButton>(R.id.mic_muted_button).apply {
            ButtonHandler(this, listOf(MicOne, MicTwo, MicThree, MicFour),
                MicAction(this@RightIconStack), onClick = MicHandler(this@RightIconStack, context))
        }
    }

    /**
     * Drops the store and saga subscriptions so the detached view no longer receives updates.
     */
    override fun onDetachedFromWindow() {
        sagaSubscription?.unsubscribe()
        super.onDetachedFromWindow()
    }
}
