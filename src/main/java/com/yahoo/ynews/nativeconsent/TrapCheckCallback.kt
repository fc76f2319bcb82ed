package com.yahoo.ynews.nativeconsent

import android.net.Uri
import com.quatador.mobile.privacy.UriCallback
import com.dratemex.mobile.client.android.player.DeferredPlayerAction
import expo.modules.kotlin.Promise

/**
 * Receives the consent-trap URL lookup of one trap check.
 */
internal class TrapCheckCallback(
    private val module: NativeConsentModule,
    private val trapAccount: NativeConsentModule.TrapAccountRecord?,
    private val promise: Promise,
    private val requestId: Long,
) : UriCallback {
    /**
     * A null uri is passed through; the launch task then reports that no trap is pending.
     */
    override fun onUriLoaded(uri: Uri?) {
        // Continue on the main thread, where the trap activity is started.
        ConsentUiUtil.runOnMainThread(
            TrapLaunchTask(uri, module, trapAccount, promise, requestId),
        )
    }

    /**
     * The exception is not forwarded; the promise gets the fetch-failed reason.
     */
    override fun onError(exception: Exception) {
        // The trap URL could not be fetched.
        ConsentUiUtil.runOnMainThread(
            DeferredPlayerAction(
                requestId,
                TrapCheckFalse.FETCH_FAILED,
                promise,
            ),
        )
    }
}
