/*
 * Declares one callback that receives a throwable to log as a warning.
 */
package com.dratemex.mobile.client.android.comscore

interface SnoopyWarningLogger {
    fun logSnoopyWarning(throwable: Throwable)
}
