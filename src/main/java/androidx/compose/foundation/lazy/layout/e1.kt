package androidx.compose.foundation.lazy.layout

import java.util.concurrent.atomic.AtomicReference

/**
 * A holder class in its shrunk package; kind 22 is the privacy SDK's copy-on-write listener
 * registry: [d_2] holds the listener-to-handler map that is swapped whole, [b_4] how many times a
 * registration retries a lost swap,
 * [c] the log tag of a registration that failed.
 */
class e1(@JvmField val kind: Int) {
    @JvmField
    val d_2: Any? = if (kind == 22) AtomicReference(HashMap<Any?, Any?>()) else null

    @JvmField
    val b_4: Int = 3

    @JvmField
    val c: Any? = if (kind == 22) "CopyOnWriteMap" else null
}
