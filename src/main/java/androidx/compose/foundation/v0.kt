/*
 * Applies its stored string to p1 in the way that function selects. The options are semantics
 * setters, a preferences write followed by h.d, one of two EvnoTroModule calls, a scale-type
 * choice, or a timer log entry that reads p1 as a Long.
 */
package androidx.compose.foundation

import com.evnotro.EvnoTroModule
import expo.modules.core.logging.LogType
import expo.modules.updates.logging.UpdatesErrorCode
import kotlin.Unit

class v0(@JvmField val string: String, @JvmField val function: Int): (Any?)->Any? {
    /**
     * The third argument is dropped, so this builds the same object as the primary constructor.
     */
    constructor(string: String, function: Int, ignored: Any?) : this(string, function)

    override fun invoke(p1: Any?): Any? {
        when (function) {
            0 -> {
                androidx.compose.ui.semantics.a0.i(p1 as androidx.compose.ui.semantics.d0, string)
                androidx.compose.ui.semantics.a0.q(p1, 5)
                return Unit
            }
            1 -> {
                (p1 as androidx.datastore.preferences.core.b).g(com.google.firebase.heartbeatinfo.h.d_2, string)
                com.google.firebase.heartbeatinfo.h.d(p1, string)
                // This branch returns null, while the others return Unit or a call's result.
                return null
            }
            2 -> return EvnoTroModule.d(string, p1 as com.evnotro.b0)
            3 -> return EvnoTroModule.b(string, p1 as com.evnotro.b0)
            4 -> {
                val controller = p1 as com.yahoo.rn.video.e0
                // When controller.j is true nothing changes. Otherwise "cover" selects scale type
                // 6 and every other string selects 4.
                if (!controller.j) {
                    if (string == "cover") {
                        controller.c.setScaleType(6)
                    } else {
                        controller.c.setScaleType(4)
                    }
                }
                return Unit
            }
            else -> return expo.modules.updates.logging.b.h(string, UpdatesErrorCode.None, LogType.Timer, p1 as Long, null, null)


        }

    }
}
