/*
 * Runtime exception whose message reads tag=<tag> msg=<msg>, keeping e as cause.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

class UnifiedPlayerSDKTopLevelException(tag: String, msg: String, e: Throwable) :
    RuntimeException("tag=$tag msg=$msg", e)
