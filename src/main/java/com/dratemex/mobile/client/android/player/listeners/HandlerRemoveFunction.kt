/*
 * Function form of owner.handler.removeCallbacks, which cancels every pending post of the given
 * runnable.
 */
package com.dratemex.mobile.client.android.player.listeners


class HandlerRemoveFunction(
    private val owner: AdRequestCanceler
) : Function1<Runnable, Unit> {
    override fun invoke(p1: Runnable) {
        owner.handler.removeCallbacks(p1)
    }
}
