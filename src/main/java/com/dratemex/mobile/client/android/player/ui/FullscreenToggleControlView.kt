/*
 * Provides an image button that opens the bound player in FullscreenVideoActivity and shows an
 * enter or exit icon depending on where it is hosted. The player arrives through bind(). The icons
 * and mode come from the host activity and optional XML attributes. On click, startFullscreen()
 * collects the player id, behavior class, network rule and engine state and passes them as intent
 * extras that FullscreenVideoActivity reads in onCreate and onResume.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.dratemex.mobile.client.android.analytics.events.player.ScreenModeUpdateEvent
import com.dratemex.mobile.client.android.analytics.util.ScreenModeE
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil
import com.dratemex.mobile.client.android.player.ui.behaviors.BasicPlayerViewBehavior
import com.dratemex.mobile.client.android.player.ui.behaviors.NetworkAutoPlayConnectionRule

open class FullscreenToggleControlView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), PlayerBindable {

    /**
     * Set only through bind(). startFullscreen() returns without doing anything while this is
     * null.
     */
    var player: VDMSPlayer? = null
    private val stateHolder = ListenerHolder()
    /**
     * True when the host activity is not FullscreenVideoActivity. A true value selects the
     * enter-fullscreen icon and false selects the exit icon. For example, inside an ordinary feed
     * activity this is true, so ic_fullscreen is shown.
     */
    internal var isFullScreen = com.quatador.mobile.ads.sponsoredmoments.utils.getActivity(this.context) !is FullscreenVideoActivity
    @DrawableRes internal var fullscreenIconRes: Int = R.drawable.ic_fullscreen
    @DrawableRes internal var fullscreenExitIconRes: Int = R.drawable.ic_fullscreen_exit
    private val clickListener = com.google.android.material.snackbar.i(2, this, context)

    override fun bind(player: VDMSPlayer?) {
        this.player = player
    }

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.FullscreenToggleControlView)
        // Recomputed here because the init block runs after the field initializers, so the
        // fullScreen attribute, if present, overrides this default.
        isFullScreen = com.quatador.mobile.ads.sponsoredmoments.utils.getActivity(this.context) !is FullscreenVideoActivity
        if (ta.hasValue(R.styleable.FullscreenToggleControlView_fullScreen)) {
            isFullScreen = ta.getBoolean(R.styleable.FullscreenToggleControlView_fullScreen, true)
            // The custom icon attributes are read only when fullScreen is also set in XML;
            // otherwise the default drawables stay.
            fullscreenIconRes = ta.getResourceId(R.styleable.FullscreenToggleControlView_srcFullScreenEnter, R.drawable.ic_fullscreen)
            fullscreenExitIconRes = ta.getResourceId(R.styleable.FullscreenToggleControlView_srcFullScreenExit, R.drawable.ic_fullscreen_exit)
            ta.recycle()
        }
        if (isFullScreen) {
            setImageResource(fullscreenIconRes)
        } else {
            setImageResource(fullscreenExitIconRes)
        }
    }

    open fun startFullscreen() {
        // Each missing piece (player view, player, behavior) ends the call silently, so a click
        // before bind() does nothing.
        val playerView = getPlayerView() ?: return
        val currentPlayer = player ?: return
        val behavior = playerView.playerViewBehavior ?: return
        // A behavior that is not a BasicPlayerViewBehavior has no rule to pass on, so
        // AUTO_PLAY_NEVER is sent.
        val autoPlayRule = if (behavior is BasicPlayerViewBehavior) {
            behavior.networkConnectionRuleType
        } else {
            NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_NEVER
        }
        val impl = currentPlayer as VDMSPlayerImpl
        impl.postTelemetryEvent(ScreenModeUpdateEvent(ScreenModeE.FULLSCREEN))
        // Only these four extras are set. FullscreenVideoActivity therefore uses its defaults for
        // the rest: LaunchInLandscape true, orientation detected from the display,
        // FinishInPortrait false.
        val intent = Intent(context, FullscreenVideoActivity::class.java)
                .putExtra("PLAYER_ID", impl.playerId)
                .putExtra("BehaviorClass", behavior.javaClass.name)
                .putExtra("NetworkType", autoPlayRule)
                .putExtra("EngineState", PlayerStateMapper.toPlayerState(impl.engineState))
        context.startActivity(intent)
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The click listener is installed on every attach rather than in the constructor.
        setOnClickListener(clickListener)

        // Inside the fullscreen activity the button is announced as returning to windowed mode;
        // anywhere else it is announced as going fullscreen.
        if (com.quatador.mobile.ads.sponsoredmoments.utils.getActivity(context) is FullscreenVideoActivity) {
            UIAccessibilityUtil.applyContentDescription(this, UIAccessibilityUtil.ContentDescription.TO_WINDOWED)
        } else {
            UIAccessibilityUtil.applyContentDescription(this, UIAccessibilityUtil.ContentDescription.TO_FULLSCREEN)
        }
    }
}
