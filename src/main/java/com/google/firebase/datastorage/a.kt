package com.google.firebase.datastorage

import android.content.Context
import android.os.Process
import android.util.Log

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.k

import kotlin.collections.y

/**
 * Callbacks of the [JavaDataStorage] data store, selected by [a]:
 * 0 handles a corrupted file, any other value builds the migrations for a context.
 */
class a(@JvmField val b: JavaDataStorage, @JvmField val a: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? = when (a) {
        0 -> {
            // Logs the file name and process id, so a corruption seen in one process can be told
            // apart from another.
            Log.w(
                JavaDataStorage::class.simpleName,
                "CorruptionException in ${b.a_6} DataStore running in process ${Process.myPid()}",
                input as CorruptionException
            )
            // The value returned here is the data that replaces the corrupted file.
            androidx.datastore.preferences.core.b(true)
        }
        else -> {
            (input as Context).run {
                // Each call builds a fresh list of migrations for the given context and the store
                // name a_6.
                y.b(androidx.datastore.migrations.b(this, b.a_6, k.b(k.a), k.a()))
            }
        }
    }
}
