/*
 * Returns one child view of a DebugStatsView on each call, with selector fixing which one. Some
 * selectors call findViewById with an OpssViewIds id, and others go through DebugStatsView's find
 * helpers. As a Function0, an instance can be passed wherever a () -> Any? is expected, such as
 * Kotlin's lazy, so the lookup runs only when the value is first needed.
 */
package com.valsatec.mobile.client.android.opss.ui

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.valsatec.mobile.client.android.opss.OpssViewIds

// Looks up one of the owner's child views, chosen by selector.
class LazyViewResolver(val owner: DebugStatsView, val selector: Int) : Function0<Any?> {
    /**
     * Nothing is cached here, so every invoke repeats the lookup. The result is typed Any?, so
     * callers must cast it to the view type they expect.
     */
    override fun invoke(): Any? = when (selector) {
        0 -> DebugStatsView.findAdSessionTitle(owner)
        1 -> owner.findViewById<Button>(OpssViewIds.btClose)
        2 -> DebugStatsView.findAdSessionToggle(owner)
        3 -> DebugStatsView.findAdSessionExpandedText(owner)
        // Config sections are fetched as plain View, while buttons and text views use their own
        // types.
        4 -> owner.findViewById<View>(OpssViewIds.omsdk_ad_session_config)
        5 -> DebugStatsView.findOmSDKAdSessionTitle(owner)
        6 -> DebugStatsView.findOmSDKAdSessionToggle(owner)
        7 -> DebugStatsView.findOmSDKAdSessionExpandedText(owner)
        8 -> owner.findViewById<View>(OpssViewIds.content_session_config)
        9 -> DebugStatsView.findContentSessionTitle(owner)
        10 -> owner.findViewById<View>(OpssViewIds.session_config)
        11 -> DebugStatsView.findContentSessionToggle(owner)
        12 -> DebugStatsView.findContentSessionExpandedText(owner)
        13 -> owner.findViewById<Button>(OpssViewIds.copy_to_clipboard_button)
        14 -> owner.findViewById<TextView>(OpssViewIds.video_player_version)
        15 -> owner.findViewById<TextView>(OpssViewIds.current_media_text_below_chart)
        16 -> owner.findViewById<TextView>(OpssViewIds.current_media_bitrate_stats)
        17 -> owner.findViewById<View>(OpssViewIds.player_config)
        18 -> DebugStatsView.findPlayerTitle(owner)
        19 -> DebugStatsView.findSessionTitle(owner)
        20 -> DebugStatsView.findPlayerToggle(owner)
        21 -> DebugStatsView.findPlayerExpandedText(owner)
        22 -> DebugStatsView.findSessionToggle(owner)
        23 -> DebugStatsView.findSessionExpandedText(owner)
        24 -> owner.findViewById<View>(OpssViewIds.context_config)
        25 -> DebugStatsView.findContextTitle(owner)
        26 -> DebugStatsView.findContextToggle(owner)
        27 -> DebugStatsView.findContextExpandedText(owner)
        else -> owner.findViewById<View>(OpssViewIds.ad_session_config)
    }
}
