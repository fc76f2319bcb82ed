// Stand-in for the AR SDK's warm-up task (the AR engine can't be had here): the engine's native
// libraries and renderer that it would load in the background are not on this host, so there is
// nothing to warm up.
package ar.sdk.core

import android.content.Context

@Suppress("unused")
class WarmupTask(private val context: Context) : Runnable {
    override fun run() {}
}
