// Stand-in for expo-updates' error recovery handler (npm-only library):
// the handler thread's state that the launcher callback's tasks update, the errors met while
// launching and the last remote load status.
package expo.modules.updates.errorrecovery

import android.os.Handler
import android.os.Looper

open class ErrorRecoveryHandler(looper: Looper) : Handler(looper) {
    /** The errors that launches reported, oldest first. */
    val encounteredErrors: MutableList<Exception> = ArrayList()

    /** The last remote load status that a task posted (0 while none has). */
    var remoteLoadStatus: Int = 0
}
