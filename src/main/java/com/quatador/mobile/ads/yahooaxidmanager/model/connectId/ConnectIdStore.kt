/*
 * Wraps a mutable String-keyed HashMap of ConnectIdRecord, serialized by
 * ConnectIdCollectionSerializer.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.connectId

import kotlinx.serialization.Serializable
import kotlinx.serialization.serializer

@Serializable(with = ConnectIdCollectionSerializer::class)
data class ConnectIdStore(var ids: HashMap<String, ConnectIdRecord> = HashMap()) {
    companion object {
        /**
         * PUBLICATION mode may build the serializer on several threads at once, but publishes only
         * one instance.
         */
        internal val lazySerializers =
            arrayOf(lazy(LazyThreadSafetyMode.PUBLICATION) { serializer<HashMap<String, ConnectIdRecord>>() })
    }

    override fun toString(): String = "ConnectIdCollection(ids=$ids)"
}
