// Stand-in for the Embrace SDK (not served by the registry): its internal logger, with the
// member the checkout's io.embrace classes call.
package io.embrace.android.embracesdk.logging

import android.util.Log

class InternalEmbraceLogger {
    fun logWarning(msg: String, throwable: Throwable?) {
        Log.w("Embrace", msg, throwable)
    }
}
