package com.google.android.exoplayer2.source.hls

import android.widget.ProgressBar
import com.dratemex.mobile.client.android.player.ui.widget.AdBreakProvider

/**
 * The app's own class under a shrunk name in the HLS package: the type of AnalyticsManager's
 * listener field, which nothing in the build sets or reads, and, built with a kind, the time
 * source that the sponsored ads SDK's components hand their analytics loggers (kind 12). Built with
 * a target, it is the seek bar's ad break markers: kind 17 over the ad breaks that the seek bar
 * collects (`cache.h`: [a_6] every break's position, [b_4] those already played), kind 21 the
 * placeholder breaks that the layout editor shows on a bar (a quarter, half and three quarters in).
 */
class k(@JvmField val kind: Int) : AdBreakProvider {
    @JvmField
    var target: Any? = null

    constructor(target: Any?, kind: Int) : this(kind) {
        this.target = target
    }

    /** The time source's reading (kind 12): the wall clock in epoch milliseconds. */
    val currentEpochMilliseconds: Long get() = System.currentTimeMillis()

    fun currentTimeMillis(): Long = System.currentTimeMillis()

    @Suppress("UNCHECKED_CAST")
    override fun getAdBreaks(): List<Number> = when (kind) {
        17 -> (target as com.facebook.imagepipeline.cache.h).a_6 as List<Int>
        21 -> (target as ProgressBar).max.let { listOf(it / 4, it / 2, it * 3 / 4) }
        else -> emptyList()
    }

    @Suppress("UNCHECKED_CAST")
    override fun isAdBreak(adBreakMs: Int): Boolean = when (kind) {
        17 -> ((target as com.facebook.imagepipeline.cache.h).b_4 as List<Int>).contains(adBreakMs)
        21 -> adBreakMs == (target as ProgressBar).max / 4
        else -> false
    }
}
