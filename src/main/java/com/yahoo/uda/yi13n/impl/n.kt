package com.yahoo.uda.yi13n.impl

import com.quatador.mobile.privacy.ConsentRecord
import com.quatador.mobile.privacy.PrivacyResultCallback
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A shrunk callback class; kind 1 (the only one made) is the consent refresh worker's outcome of
 * a consent fetch: a record sets [done], an error leaves it unset, and either releases [latch].
 */
class n(
    private val done: AtomicBoolean,
    private val kind: Int,
    private val latch: CountDownLatch,
    @Suppress("UNUSED_PARAMETER") flag: Boolean,
) : PrivacyResultCallback {
    override fun onSuccess(consentRecord: ConsentRecord) {
        done.set(true)
        latch.countDown()
    }

    override fun onError(e: Exception) {
        latch.countDown()
    }
}
