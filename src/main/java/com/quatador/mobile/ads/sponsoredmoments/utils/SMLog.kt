package com.quatador.mobile.ads.sponsoredmoments.utils

/**
 * Level-named entry points of [SponsoredMomentsLogger]: d debug, i info, w warning, e error (with
 * or without its throwable), v verbose.
 */
object SMLog {
    @JvmStatic fun d(tag: String, msg: String) = SponsoredMomentsLogger.logDebug(tag, msg)
    @JvmStatic fun i(tag: String, msg: String) = SponsoredMomentsLogger.logInfo(tag, msg)
    @JvmStatic fun w(tag: String, msg: String) = SponsoredMomentsLogger.logWarning(tag, msg)
    @JvmStatic fun e(tag: String, msg: String) = SponsoredMomentsLogger.logError(tag, msg)
    @JvmStatic fun v(tag: String, msg: String) = SponsoredMomentsLogger.logVerbose(tag, msg)
    @JvmStatic fun e(tag: String, msg: String, t: Throwable) = SponsoredMomentsLogger.logError(tag, msg, t)
}
