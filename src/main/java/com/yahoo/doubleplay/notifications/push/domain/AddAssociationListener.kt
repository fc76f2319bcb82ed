/*
 * Bridges a Shadowfax add-association callback to a Completable: success completes it, and failure
 * errors it with an IllegalStateException carrying the callback's error as cause.
 */
package com.yahoo.doubleplay.notifications.push.domain

import com.yahoo.doubleplay.notifications.push.ShadowFaxException
import io.reactivex.rxjava3.core.CompletableEmitter

class AddAssociationListener(private val emitter: CompletableEmitter) :
    (Boolean, ShadowFaxException?) -> Unit {
    override fun invoke(isSuccess: Boolean, error: ShadowFaxException?) {
        if (isSuccess) {
            emitter.onComplete()
        } else {
            emitter.onError(
                IllegalStateException(
                    "Failed to add user association", error
                )
            )
        }
    }
}
