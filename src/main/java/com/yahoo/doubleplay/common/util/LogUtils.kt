package com.yahoo.doubleplay.common.util

object LogUtils {
    /** An error that gives its own fixed name to the logs. */
    interface Loggable {
        val nameToLog: String
    }
}
