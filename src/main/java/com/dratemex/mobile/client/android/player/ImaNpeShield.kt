package com.dratemex.mobile.client.android.player

import java.util.concurrent.atomic.AtomicInteger

/**
 * What [NpeShieldExceptionHandler] shares: how many IMA-internal NullPointerExceptions it has
 * swallowed, and the uncaught-exception handler that was the default before it, to which it
 * passes everything else.
 */
internal object ImaNpeShield {
    val swallowedImaNpeSurvivals = AtomicInteger()

    /** Set once the shield has been installed as the default handler (the SDK's setup installs it once). */
    val installed = java.util.concurrent.atomic.AtomicBoolean()

    @Volatile
    var defaultUncaughtHandler: Thread.UncaughtExceptionHandler? = null
}
