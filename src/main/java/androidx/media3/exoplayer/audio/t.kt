/*
 * Holds one Long for two callback interfaces. accept hands the value to a t1. invoke, given a b0
 * listener, sets P3 on a renderer and posts an n carrying the value to its dispatcher's handler.
 */
package androidx.media3.exoplayer.audio

import android.os.Handler

import androidx.media3.session.t1

/**
 * a is a duration. (Its splash fade moved to expo.modules.splashscreen.SplashScreenFadeOut.)
 */
class t(@JvmField val a: Long) : androidx.media3.common.util.n<Any?>, androidx.media3.common.util.j<Any?> {

    override fun accept(o: Any?) {
        val duration = a
        (o as t1).L(duration)
    }

    override fun invoke(o: Any?) {
        val listener = o as b0
        val sink = listener.b
        // Acts only for the sink's current listener when a callback is set. If the handler is
        // null, P3 is still set but nothing is posted.
        if (listener == sink.j_2) {
            val callback = sink.n
            if (callback != null) {
                val renderer = callback.a_6 as h0
                renderer.P3 = true
                val dispatcher = renderer.E3
                val handler = dispatcher.a_6 as Handler?
                if (handler != null) {
                    handler.post(n(dispatcher, a))
                }
            }
        }
    }
}
