package com.quatador.mobile.ads.yahooaxidmanager

import bravelio.g
import bravelio.ExtentBlock
import android.util.Log
import kotlin.math.min

// update the AxidBraveLio extent values
internal class ExtentUpdater(private val owner: AxidBraveLio, private val caseIndex: Int) : ExtentBlock<AxidBraveLio> {
    override fun invoke(value: AxidBraveLio) {
        when (caseIndex) {
            0 -> {
                // update cancel when there is a new pause or new active value
                val pause = owner.pauseFlag.j() as Boolean
                val active = owner.activeFlag.j() as Boolean

                // Cancel is set only while both pause and active are true; either flag going false
                // clears it.
                owner.cancelFlag.i(pause && active)
            }

            1 -> {
                // compute delay
                val next = owner.finishedEvent
                val delay = owner.elapsedTime
                val now = owner.graph

                next.a()
                if (next.f) {
                    // delay: selected retry delay
                    val nowMs = now.a!!.b
                    val list = owner.pageList.j() as List<Any?>

                    // determine the next update time in ms
                    val next =
                        if (list.isNotEmpty()) {
                            val retry = (owner.retryCount.j() as Number).toInt()
                            // retry is read as one-based and capped at the list end: with delays
                            // [5, 30] and retry 1 the delay is 5 s, any retry of 2 or more gives
                            // 30 s; a retry of 0 makes the index -1 and throws.
                            val delaySec = list[min(retry - 1, list.size - 1)] as Number
                            // Delays are listed in seconds; scaling to ms before truncating keeps
                            // fractions, so 1.5 s adds 1500 ms.
                            nowMs + (delaySec.toDouble() * 1000).toLong()
                        } else nowMs

                    delay.i(next)
                } else {
                    // delay: a share of the time left until the pending response expires
                    val pending = owner.pendingRequest.j()
                    if (pending != null) {
                        val expiry = pending.expiration
                        val nowMs = now.a!!.b

                        // An expired or already-due response falls through to the current time, so
                        // the next update is due at once.
                        if (expiry > nowMs) {
                            val deltaMs = expiry - now.a!!.b
                            val threshold = owner.threshold.j() as Number

                            // threshold is a fraction of the time left: with 600000 ms left and
                            // 0.8 the next update lands 480000 ms from now.
                            delay.i((threshold.toDouble() * deltaMs + now.a!!.b).toLong())
                            return
                        }
                    }

                    // otherwise use the current time
                    delay.i(now.a!!.b)
                }
            }

            // drop the held id set when the clock passes its expiration, or when the consent input
            // changes (moved out of the shrunk dispatch h0, case 17)
            4 -> {
                val tick = owner.globalExtent.liveIntentNode
                val input = owner.endpointInput
                tick.a()
                if (tick.f) {
                    val eventTime: Long? = owner.graph.a?.b
                    val identityTime: Long? = owner.pendingRequest.h()?.expiration
                    // Only an id set whose expiration has passed is dropped on a tick.
                    if (eventTime == null || identityTime == null || eventTime < identityTime) {
                        return
                    }
                } else if (!input.f() || input.h() == null) {
                    return
                } else {
                    Log.d("a0", "consentRecord change, id sets expired")
                }
                owner.alertEvent.f()
                g.d(owner, com.google.gson.internal.a(12))
            }

            // update enabled when there is a new elapsedTime value
            2 -> owner.enabledFlag.i(
                owner.graph.a!!.b >= (owner.elapsedTime.j() as Number)
                    .toLong()
            )

            // create a request when a new config arrives
            else -> {
                val finish = owner.finishedSignal
                val ready = owner.resultSink

                finish.a()
                // A new config builds a fresh request; a null config stores a null request rather
                // than leaving the old one.
                if (finish.f) {
                    finish.a()
                    val config = finish.h as SiteConfig?
                    val request = config?.let { LiveIntentLib.create(it) }
                    ready.i(request)

                    g.d(owner, LiveIntentRequestSender(owner, request, config))
                } else {
                    // clear the request
                    val event = owner.combinedEvent
                    event.a()
                    // Without a new config, the request is cleared only when the combined event
                    // fired this pass.
                    if (event.f) ready.i(null)
                }
            }
        }
    }
}
