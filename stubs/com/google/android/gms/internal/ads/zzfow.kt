package com.google.android.gms.internal.ads

/**
 * Stand-in for a Mobile Ads SDK internal callback (the SDK's internals are not served; ad services
 * are not rebuilt): a request step ended with a code, from its start time ([zza]), or failed with
 * a message ([zzb]).
 */
interface zzfow {
    fun zza(code: Int, startTimeMs: Long)

    fun zzb(code: Int, startTimeMs: Long, message: String)
}
