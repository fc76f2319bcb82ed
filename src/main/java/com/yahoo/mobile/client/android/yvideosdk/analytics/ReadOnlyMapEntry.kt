/*
 * Wraps an entry whose key is a SnoopyManager.Params and exposes that param's key as the key.
 */
package com.yahoo.mobile.client.android.yvideosdk.analytics

internal class ReadOnlyMapEntry(private val entry: Map.Entry<*, *>) : Map.Entry<Any, Any?> {
    override val key: Any
        get() = (entry.key as SnoopyManager.Params).key

    override val value: Any?
        get() = entry.value
}
