/*
 * Runs on the main thread after a trap URL lookup. When both a URL and a current activity exist,
 * it starts ConsentTrapActivity and resolves the promise with true. Before launching, if no
 * consent UI is showing, it increments the trap generation, updates the UI state and may arm a
 * launch timeout. Otherwise it passes a TrapCheckFalse reason with requestId to a deferred action.
 */
package com.yahoo.ynews.nativeconsent

import android.content.Intent
import android.net.Uri
import android.os.Handler
import com.dratemex.mobile.client.android.player.DeferredPlayerAction
import expo.modules.kotlin.Promise

internal class TrapLaunchTask(
    val trapUrl: Uri?,
    val module: NativeConsentModule,
    val trapAccount: NativeConsentModule.TrapAccountRecord?,
    val promise: Promise,
    val requestId: Long,
) : () -> Unit {
    override fun invoke() {
        // The current activity is looked up only when a URL came back.
        val trapActivity = if (trapUrl != null) module.appContext.currentActivity else null
        if (trapUrl != null && trapActivity != null) {
            val store = ConsentStore.sharedInstance.value
            val state = synchronized(store.lock) { store.uiState }
            if (!state.guceShowing) {
                // After this increment, the generation no longer matches the requestId held by
                // checks that read it earlier.
                synchronized(store.lock) { store.trapGeneration += 1L }
                store.updateState(DidomiActionLambda(12))
                // Arm the 3 s launch timeout unless one is pending or the launch is already stalled.
                if (store.pendingEvent == null) {
                    val current = synchronized(store.lock) { store.uiState }
                    if (!current.guceLaunchStalled) {
                        val scheduler = store.scheduler
                        val timeout = CallbackRunnable(ConsentTimeoutResetter(store, 1), 1)
                        (scheduler.callbackTarget as Handler).postDelayed(timeout, 3000L)
                        store.pendingEvent = com.google.firebase.inappmessaging.internal.t(21, scheduler, timeout)
                    }
                }
            }
            // The intent carries the URL as a string and the account GUID, which is null when
            // there is no account.
            val intent = Intent(trapActivity, ConsentTrapActivity::class.java)
                .putExtra("com.yahoo.ynews.nativeconsent.EXTRA_TRAP_URL", trapUrl.toString())
                .putExtra("com.yahoo.ynews.nativeconsent.EXTRA_ACCOUNT_GUID", trapAccount?.guid)
            trapActivity.startActivity(intent)
            promise.resolve(true)
            return
        }
        // The reason is TRAP_PENDING_NO_ACTIVITY when a URL came back but no activity was current,
        // and NO_TRAP_PENDING otherwise.
        ConsentUiUtil.runOnMainThread(
            DeferredPlayerAction(
                requestId,
                if (trapUrl != null) TrapCheckFalse.TRAP_PENDING_NO_ACTIVITY else TrapCheckFalse.NO_TRAP_PENDING,
                promise,
            ),
        )
    }
}
