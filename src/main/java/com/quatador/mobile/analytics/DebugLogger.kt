/*
 * Records every debug message in a synchronized in-memory list.
 */
package com.quatador.mobile.analytics

import android.util.Log
import java.util.ArrayList
import java.util.Collections

object DebugLogger {
    val messageLog: MutableList<String> = Collections.synchronizedList(ArrayList<String>())

    fun logMessage(info: String) {
        messageLog.add(info)
        // Only the Logcat copy depends on this check; messageLog always gets the message.
        if (com.google.internal.firebase.inappmessaging.v1.sdkserving.q.b_4 <= 3) {
            Log.d("YSNLogger", info)
        }
    }
}
