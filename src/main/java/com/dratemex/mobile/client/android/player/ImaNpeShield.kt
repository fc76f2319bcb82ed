package com.dratemex.mobile.client.android.player

import java.util.concurrent.atomic.AtomicInteger

/**
 * What [NpeShieldExceptionHandler] shares: how many IMA-internal NullPointerExceptions it has
 * swallowed, and the uncaught-exception handler that was the default before it, to which it
 * passes everything else.
 */
internal object ImaNpeShield {
    val swallowedImaNpeSurvivals = AtomicInteger()

    @Volatile
    var defaultUncaughtHandler: Thread.UncaughtExceptionHandler? = null
}
