/*
 * Wraps a data store named after the given name: the constructor builds it with two callbacks from
 * class a, one for corrupted files and one for migrations, and each Sync method passes d0.F a
 * coroutine block bound to this instance with an empty context.
 */
package com.google.firebase.datastorage

import android.content.Context

import androidx.datastore.core.h
import androidx.datastore.preferences.core.e

import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.PropertyReference2Impl
import kotlin.jvm.internal.o
import kotlin.reflect.y

import kotlinx.coroutines.d0

class JavaDataStorage(context: Context, name: String) {
    @JvmField
    val a_6: String = name

    @JvmField
    val b: ThreadLocal<Any?> = ThreadLocal()

    @JvmField
    val c: h

    init {
        // Callback 0 produces the data that replaces a corrupted file; callback 1 supplies the migrations.
        val produceNewData = a(this, 0)
        val corruptionHandler = com.datadog.android.log.internal.logger.a()
        // The callback is stored on the handler's a_6 field before the handler goes to the
        // builder, so it is already set when the store is created.
        corruptionHandler.a_6 = produceNewData
        c = androidx.datastore.preferences.a.a(name, corruptionHandler, a(this, 1), 8)
            .a(context, d[0]) as h
    }

    fun editSync(transform: Function1<*, *>) {
        // The transform goes into the block unchanged, and any result from d0.F is dropped.
        d0.F(EmptyCoroutineContext, `JavaDataStorage$editSync$1`(this, transform, null))
    }

    fun getAllSync(): Map<*, *> =
        d0.F(EmptyCoroutineContext, `JavaDataStorage$getAllSync$1`(this, null)) as Map<*, *>

    /**
     * Both the key and the default go into the block, and the untyped result of d0.F is returned
     * as is.
     */
    fun getSync(key: e, default: Long?): Any? =
        d0.F(EmptyCoroutineContext, `JavaDataStorage$getSync$1`(this, key, default, null))

    fun putSync(key: e, value: Long?) {
        d0.F(EmptyCoroutineContext, `JavaDataStorage$putSync$1`(this, key, value, null))
    }

    companion object {
        // Reference to the Context data store property, passed to its delegate's getter.
        @JvmField
        val d: Array<y> = arrayOf<y>(
            o.a.i(
                PropertyReference2Impl(
                    JavaDataStorage::class.java,
                    "dataStore",
                    "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;",
                    0
                )
            )
        )
    }
}
