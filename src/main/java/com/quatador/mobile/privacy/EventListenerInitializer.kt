/*
 * Creates a fresh DidomiEventListener each time it is invoked.
 */
package com.quatador.mobile.privacy

private object EventListenerInitializer : () -> DidomiEventListener {
    override fun invoke(): DidomiEventListener {
        return DidomiEventListener()
    }
}
