/*
 * Dispatches module lifecycle steps by kind: a hardware volume event, tearing down the content
 * observer, registering the module with VideoSdkSetup and PipController, and unregistering the
 * module while releasing all players. Kind 4 ends by posting kind 2 to the main thread, so
 * observer teardown and PipController.reset run there after the players are released.
 */
package com.yahoo.rn.video

import android.content.Context
import android.util.Log

internal class LifecycleAction(private val owner: YahooVideoModule, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> owner.sendEvent("onHardwareVolumeChange", emptyMap())
            1 -> {
                val observer = owner.bitmapPreparer
                // Nulling d_2 before unregistering makes a repeated call a no-op instead of a
                // second unregister.
                if (observer != null && observer.d_2 != null) {
                    observer.d_2 = null
                    (observer.b_4 as Context).contentResolver
                        .unregisterContentObserver(observer.e_2 as androidx.cursoradapter.widget.a)
                }
            }
            2 -> {
                val observer = owner.bitmapPreparer
                if (observer != null && observer.d_2 != null) {
                    observer.d_2 = null
                    (observer.b_4 as Context).contentResolver
                        .unregisterContentObserver(observer.e_2 as androidx.cursoradapter.widget.a)
                }
                PipController.reset()
            }
            3 -> {
                val sink = SdkEventForwarder(owner, 0)
                // Owner and callback are set together under the VideoSdkSetup monitor, so a reader
                // holding that monitor sees both or neither.
                synchronized(VideoSdkSetup) { VideoSdkSetup.lock = owner; VideoSdkSetup.analyticsCallback = sink }
                PipController.pipModeListener = ModuleCallback(owner, 0)
                PipController.pipActionListener = ModuleCallback(owner, 1)
                val rc = owner.appContext.reactContext
                if (rc == null) {
                    Log.w("YahooVideoRN", "no reactContext at OnCreate; eager video SDK init skipped (lazy init on first player)")
                } else {
                    // Init is posted to the main thread; without a reactContext it is left to the
                    // first player.
                    YahooVideoModule.runOnMainThread(owner, InitAction(rc, 0))
                }
            }
            4 -> {
                synchronized(VideoSdkSetup) {
                    // The identity check leaves another module's registration intact if that
                    // module has since taken over.
                    if (VideoSdkSetup.lock === owner) { VideoSdkSetup.lock = null; VideoSdkSetup.analyticsCallback = null }
                }
                owner.players.values.forEach { it.release(androidx.compose.foundation.contextmenu.j(it, false, 5)) }
                owner.players.clear()
                YahooVideoModule.runOnMainThread(owner, LifecycleAction(owner, 2))
            }
            else -> YahooVideoModule.runOnMainThread(owner, InitAction(owner.appContext.currentActivity!!, 1))
        }
    }
}
