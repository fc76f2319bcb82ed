/*
 * Runs one of two steps on a context: kind 0 starts the video SDK at most once across callers, and
 * any other kind puts the given Activity into picture-in-picture.
 */
package com.yahoo.rn.video

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.Log
import com.facebook.react.bridge.ReactApplicationContext

internal class InitAction(private val wrapper: ContextWrapper, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val context = wrapper as ReactApplicationContext
                try {
                    // compareAndSet lets only the first caller that sees false run initialize;
                    // later callers skip it.
                    if (VideoSdkSetup.initialized.compareAndSet(false, true)) {
                        VideoSdkSetup.initialize(context as Context)
                    }
                } catch (e: VirtualMachineError) {
                    // Errors such as running out of memory are rethrown rather than swallowed by
                    // the catch below.
                    throw e
                } catch (e: Throwable) {
                    // Clear the flag so the first player can retry the init lazily.
                    VideoSdkSetup.initialized.set(false)
                    Log.w("YahooVideoRN", "eager video SDK init failed; deferring to lazy init on first player", e)
                }
            }
            else -> PipController.enterPip(wrapper as Activity)
        }
    }
}
