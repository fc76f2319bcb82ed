package androidx.compose.runtime

import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiMediaItemRequest

/*
 * The SAPI requesters' base, a class the shrinker placed in this package. It holds
 * the item to fetch for (b_4), the telemetry listener (c_2) and the response listener (d_2), and
 * t() builds the request that the delegate then executes.
 */
abstract class SapiRequesterBase(@JvmField val b_4: Any?, @JvmField val c_2: Any?, @JvmField val d_2: Any?) {
    abstract fun t(): SapiMediaItemRequest?
}
