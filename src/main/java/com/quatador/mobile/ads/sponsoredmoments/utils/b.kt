package com.quatador.mobile.ads.sponsoredmoments.utils

/**
 * Level-named entry points of [SponsoredMomentsLogger] under the names the shrinker gave them:
 * l debug, u info, F warning, n error; E verbose, o an error with its throwable.
 */
object b {
    @JvmStatic fun l(tag: String, msg: String) = SponsoredMomentsLogger.logDebug(tag, msg)
    @JvmStatic fun u(tag: String, msg: String) = SponsoredMomentsLogger.logInfo(tag, msg)
    @JvmStatic fun F(tag: String, msg: String) = SponsoredMomentsLogger.logWarning(tag, msg)
    @JvmStatic fun n(tag: String, msg: String) = SponsoredMomentsLogger.logError(tag, msg)
    @JvmStatic fun E(tag: String, msg: String) = SponsoredMomentsLogger.logVerbose(tag, msg)
    @JvmStatic fun o(tag: String, msg: String, t: Throwable) = SponsoredMomentsLogger.logError(tag, msg, t)
}
