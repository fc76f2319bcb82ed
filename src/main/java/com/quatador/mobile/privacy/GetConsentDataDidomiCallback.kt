/*
 * Saves the Didomi request's error, or null, into the shared reference before opening the lock, so
 * the woken thread reads it; the instance is ignored.
 */
package com.quatador.mobile.privacy

import android.os.ConditionVariable
import io.didomi.sdk.Didomi
import kotlin.jvm.internal.Ref

internal class GetConsentDataDidomiCallback(
    val didomiError: Ref.ObjectRef<Throwable?>,
    val lock: ConditionVariable
) : (Didomi?, Throwable?) -> Unit {
    override fun invoke(didomi: Didomi?, error: Throwable?) {
        didomiError.element = error
        lock.open()
    }
}
