/*
 * Shows an EnumMap of params plus optional extras as a read-only map, with its entries supplied by
 * MapCollectionView. Lookups accept only String keys, so any other key is reported absent, gives
 * null, or returns the default.
 */
package com.yahoo.mobile.client.android.yvideosdk.analytics

import java.util.EnumMap

internal class PayloadParamsMap(
    val params: EnumMap<*, *>,
    val extras: Map<*, *>?
) : AbstractMap<Any?, Any?>() {
    override val entries: Set<Map.Entry<Any?, Any?>>
        get() = MapCollectionView(this, 0)

    override fun containsKey(key: Any?): Boolean {
        return key is String && super.containsKey(key)
    }

    override fun get(key: Any?): Any? {
        return if (key is String) {
            super.get(key)
        } else {
            null
        }
    }

    override fun getOrDefault(key: Any?, defaultValue: Any?): Any? {
        return if (key is String) {
            super.getOrDefault(key, defaultValue)
        } else {
            defaultValue
        }
    }
}
