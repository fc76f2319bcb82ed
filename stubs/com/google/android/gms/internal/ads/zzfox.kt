package com.google.android.gms.internal.ads

/**
 * Stand-in for the Mobile Ads SDK's internal latency recorder (the SDK's internals are not served;
 * ad services are not rebuilt): a step's code and elapsed milliseconds ([zzd]), with the failure
 * message ([zze]).
 */
interface zzfox {
    fun zzd(code: Int, elapsedMs: Long)

    fun zze(code: Int, elapsedMs: Long, message: String)
}
