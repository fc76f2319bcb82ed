/*
 * Function form of owner.handler.postDelayed that takes the delay first and the runnable second.
 */
package com.dratemex.mobile.client.android.player.listeners


class HandlerPostDelayFunction(
    private val owner: AdRequestCanceler
) : Function2<Long, Runnable, Unit> {
    override fun invoke(p1: Long, p2: Runnable) {
        owner.handler.postDelayed(p2, p1)
    }
}
