package com.facebook.react.animated

import com.dratemex.mobile.client.android.player.ui.audio.SoundWaveBar
import com.yahoo.ynews.nativeauth.appauth.RefreshResult

/**
 * A shrunk one-argument dispatch class (its other kinds belong to other
 * parts). Kind 12: the sound wave bar's animator update, which takes the animated value as the
 * bar [a]'s height and redraws it. Kind 17: the NativeAuth cookie refresh's adapter, which hands a
 * [RefreshResult]'s cookies (as `{name, value}` maps) and its dead-session flag to the two-value
 * callback [a].
 */
class l(private val a: Any?, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            12 -> {
                val bar = a as SoundWaveBar
                bar.amplitude = value as Float
                bar.invalidate()
            }
            17 -> {
                val result = value as RefreshResult
                @Suppress("UNCHECKED_CAST")
                (a as (Any?, Any?) -> Unit)(
                    result.cookies?.map { mapOf("name" to it.name, "value" to it.value) },
                    result.dead,
                )
            }
            else -> throw IllegalStateException("kind $kind")
        }
    }
}
