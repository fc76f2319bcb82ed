/*
 * A player-view behavior that keeps everything from BasicPlayerViewBehavior except its scrub rule.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.extension

import android.util.AttributeSet
import androidx.fragment.app.Fragment
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.behaviors.BasicPlayerViewBehavior
import com.dratemex.mobile.client.android.player.ui.behaviors.KeepScreenOnSpec
import java.lang.ref.WeakReference

open class LightboxBehavior @JvmOverloads constructor(
    playerView: PlayerView,
    attrs: AttributeSet?,
    fragmentRef: WeakReference<Fragment>? = null,
    keepScreenOnSpecAttrOverride: KeepScreenOnSpec? = null)
    : BasicPlayerViewBehavior(playerView, attrs, fragmentRef, keepScreenOnSpecAttrOverride) {

    init {
        // Runs after the base constructor has registered playerScrubRule, so the rule is removed
        // before any caller gets the behavior.
        unregisterRule(this.playerScrubRule)
    }
}
