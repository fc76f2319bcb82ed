/*
 * Player view behavior that, once the base behavior is built, creates two autoplay rules over the
 * base's shared autoplay controls and registers them with the base. One rule is built from the
 * view's context, the other from a network autoplay type.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.behavior

import android.app.Activity
import android.util.AttributeSet
import androidx.fragment.app.Fragment
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.behaviors.BasicPlayerViewBehavior
import com.dratemex.mobile.client.android.player.ui.behaviors.KeepScreenOnSpec
import java.lang.ref.WeakReference
import com.quatador.mobile.ads.sponsoredmoments.utils.getActivity

open class YahooPlayerViewBehavior @JvmOverloads constructor(
    playerView: PlayerView,
    attrs: AttributeSet?,
    fragmentRef: WeakReference<Fragment>? = null,
    keepScreenOnSpecAttrOverride: KeepScreenOnSpec? = null,
    activity: Activity? = getActivity(playerView.context),
) : BasicPlayerViewBehavior(playerView, attrs, fragmentRef, keepScreenOnSpecAttrOverride, activity) {

    var displayConnectionRule: DisplayConnectionRule
    var networkChangeRule: NetworkChangeRule

    init {
        displayConnectionRule = DisplayConnectionRule(this.autoPlayControls, playerView.context)
        // Uses the configured network rule's autoplay type when that rule is non-null, otherwise
        // the default type.
        networkChangeRule = NetworkChangeRule(this.autoPlayControls,
        networkAutoPlayConnectionRule?.autoPlayType ?: defaultNetworkAutoPlayConnectionRuleType)
        registerRule(displayConnectionRule)
        registerRule(networkChangeRule)
    }
}
