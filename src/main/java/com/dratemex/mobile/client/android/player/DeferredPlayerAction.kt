/*
 * A deferred call stored as a no-argument function, with two kinds. Kind 0 replays a
 * rendered-first-frame event on a SafeExoPlayerListenerAdapter, passing the stored start time.
 * Kind 1 records a trap-check answer in the shared consent store and then resolves the stored
 * promise with false. The public constructors fix which target and argument go with each kind, so
 * the casts in invoke match.
 */
package com.dratemex.mobile.client.android.player

import com.yahoo.ynews.nativeconsent.ConsentStore
import com.yahoo.ynews.nativeconsent.TrapCheckAnswer
import com.yahoo.ynews.nativeconsent.TrapCheckFalse

internal class DeferredPlayerAction : () -> Any? {
    private val kind: Int
    private val startTimeMillis: Long
    private val target: Any
    private val argument: Any?

    // Kind 1: hands the consent answer to the consent store and notifies the callback
    constructor(
        startTimeMillis: Long,
        answer: TrapCheckFalse,
        callback: expo.modules.kotlin.Promise
    ) : this(1, startTimeMillis, answer, callback)

    // Kind 0: forwards to SafeExoPlayerListenerAdapter.onRenderedFirstFrame
    constructor(
        target: SafeExoPlayerListenerAdapter,
        videoOutput: Any?,
        startTimeMillis: Long
    ) : this(0, startTimeMillis, target, videoOutput)

    /**
     * Reached only through the two constructors above, which pair each kind with its matching
     * target and argument types.
     */
    private constructor(kind: Int, startTimeMillis: Long, target: Any, argument: Any?) {
        this.kind = kind
        this.startTimeMillis = startTimeMillis
        this.target = target
        this.argument = argument
    }

    override fun invoke(): Any? {
        if (kind == 0) {
            return (target as SafeExoPlayerListenerAdapter).onRenderedFirstFrame(argument as Any, startTimeMillis)
        }
        // Every kind other than 0 ends up here, and the only other kind the constructors build is
        // 1.
        val answer = target as TrapCheckFalse
        val callback = argument as expo.modules.kotlin.Promise
        val consentStore: ConsentStore = ConsentStore.sharedInstance.value
        consentStore.updateState(
            TrapCheckAnswer(answer, consentStore, startTimeMillis)
        )
        // The promise is always resolved with false, after the consent store has been updated.
        callback.resolve(false)
        return Unit
    }
}
