/*
 * Supplies PrivacyThreadManager's executors as stateless function objects whose invoke builds a
 * new single-thread executor. Tasks on one executor therefore run one at a time in submission
 * order, while separate executors run alongside each other.
 */
package com.quatador.mobile.privacy

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

// The executors of PrivacyThreadManager, each made on first use: the analytics store and sync
// threads by their own factory modes, the others by the numbered pool-thread mode.
object `PrivacyThreadManager$configUpdateThreadExecutor$2` : () -> ExecutorService {
    /**
     * Each invoke call starts a new executor rather than returning an earlier one, so the caller
     * must keep the first result. The seven config, banner, consent and cookie executors all pass
     * the same factory argument, 3.
     */
    override fun invoke(): ExecutorService = Executors.newSingleThreadExecutor(PrivacyThreadFactory(3))
}

object `PrivacyThreadManager$bannerDownloadThreadExecutor$2` : () -> ExecutorService {
    override fun invoke(): ExecutorService = Executors.newSingleThreadExecutor(PrivacyThreadFactory(3))
}

object `PrivacyThreadManager$consentCheckThreadExecutor$2` : () -> ExecutorService {
    override fun invoke(): ExecutorService = Executors.newSingleThreadExecutor(PrivacyThreadFactory(3))
}

object `PrivacyThreadManager$consentRecordThreadExecutor$2` : () -> ExecutorService {
    override fun invoke(): ExecutorService = Executors.newSingleThreadExecutor(PrivacyThreadFactory(3))
}

object `PrivacyThreadManager$consentUpdateThreadExecutor$2` : () -> ExecutorService {
    override fun invoke(): ExecutorService = Executors.newSingleThreadExecutor(PrivacyThreadFactory(3))
}

object `PrivacyThreadManager$aCookieServiceThreadExecutor$2` : () -> ExecutorService {
    override fun invoke(): ExecutorService = Executors.newSingleThreadExecutor(PrivacyThreadFactory(3))
}

object `PrivacyThreadManager$consentListenerThreadExecutor$2` : () -> ExecutorService {
    override fun invoke(): ExecutorService = Executors.newSingleThreadExecutor(PrivacyThreadFactory(3))
}

object `PrivacyThreadManager$analyticsStoreThreadExecutor$2` : () -> ExecutorService {
    /**
     * Unlike the objects above, this one passes 0 to the factory, and the sync executor below
     * passes 1. The two analytics threads are thus built with factory settings apart from the
     * rest.
     */
    override fun invoke(): ExecutorService = Executors.newSingleThreadExecutor(PrivacyThreadFactory(0))
}

object `PrivacyThreadManager$analyticsSyncThreadExecutor$2` : () -> ExecutorService {
    override fun invoke(): ExecutorService = Executors.newSingleThreadExecutor(PrivacyThreadFactory(1))
}
