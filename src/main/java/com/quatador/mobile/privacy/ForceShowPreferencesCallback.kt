/*
 * Forwards the error, or null, to the wrapped callback; does nothing when that callback is null.
 */
package com.quatador.mobile.privacy

private class ForceShowPreferencesCallback(
    val callback: ((Throwable?) -> Unit)?
) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        callback?.invoke(error)
    }
}
