/*
 * Lets the wrapped callback run at most once across all wrappers sharing the AtomicBoolean;
 * compareAndSet admits only the first caller, even across threads.
 */
package com.quatador.mobile.privacy

import java.util.concurrent.atomic.AtomicBoolean

internal class OnceCallback<A, B>(
    private val invoked: AtomicBoolean,
    private val thisOnce: (A, B) -> Unit
) : (A, B) -> Unit {
    override fun invoke(first: A, second: B) {
        if (invoked.compareAndSet(false, true)) {
            thisOnce.invoke(first, second)
        }
    }
}
