/*
 * Runtime exception that carries a message and exposes a fixed name for logging.
 */
package com.yahoo.doubleplay.shorts

import com.yahoo.doubleplay.common.util.LogUtils

class ShortsVideoPlayerError(message: String) : RuntimeException(message), LogUtils.Loggable {
    override val nameToLog: String = "ShortsVideoPlayerError"
}
