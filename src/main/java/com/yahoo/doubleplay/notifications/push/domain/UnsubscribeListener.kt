/*
 * Bridges a Shadowfax unsubscribe callback to a Completable: success completes it, and failure
 * errors it with a Throwable whose cause is the error, possibly null.
 */
package com.yahoo.doubleplay.notifications.push.domain

import com.yahoo.doubleplay.notifications.push.ShadowFaxException
import io.reactivex.rxjava3.core.CompletableEmitter

class UnsubscribeListener(private val emitter: CompletableEmitter) : (Boolean, ShadowFaxException?) -> Unit {
    override fun invoke(isSuccess: Boolean, error: ShadowFaxException?) {
        if (isSuccess) {
            emitter.onComplete()
        } else {
            emitter.onError(Throwable(error))
        }
    }
}
