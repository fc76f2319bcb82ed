/*
 * Logs a failed token registration with its throwable at debug level.
 */
package com.yahoo.doubleplay.notifications.push.domain

import timber.log.Timber

internal inline fun registerTokenFailure(e: Throwable) {
    Timber.d(e, "Failed to register..")
}
