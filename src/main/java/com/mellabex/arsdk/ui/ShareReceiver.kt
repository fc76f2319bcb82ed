/*
 * Records an analytics share event when the system reports which app the user picked to share to.
 * The broadcast is handled only if it carries both the chosen component and a share_type extra.
 * The event properties are the share type, the chosen component's class name, and, for url shares
 * with text, the shared URL.
 */
package com.mellabex.arsdk.ui

import android.annotation.TargetApi
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import lib.ar.sdk.api.analytics.AnalyticsEvent
import lib.ar.sdk.api.analytics.AnalyticsTracker

@TargetApi(24)
class ShareReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts missing either extra are dropped without tracking anything.
        if (intent.hasExtra(Intent.EXTRA_CHOSEN_COMPONENT) && intent.hasExtra("share_type")) {
            val sharedComponent =
                (intent.extras!![Intent.EXTRA_CHOSEN_COMPONENT] as ComponentName)
                    .className
            val shareType = intent.extras!!["share_type"]!!
            val shareProperties = mutableMapOf(
                Pair("share_type", shareType),
                Pair("share_target", sharedComponent)
            )
            if (shareType == "url" && intent.hasExtra(Intent.EXTRA_TEXT)) {
                // The shared URL is added only when share_type is exactly "url" and text is
                // present.
                shareProperties["share_url"] = intent.extras!![Intent.EXTRA_TEXT] as String
            }

            AnalyticsTracker
                .track(AnalyticsEvent.arShareContent, true, null, shareProperties.toMap())
        }
    }
}
