package com.quatador.mobile.privacy

import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock
import kotlin.concurrent.write
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Every read and write of the wrapped JSON holds a read-write lock, so the object can be shared
 * across threads.
 */
/** The Didomi settings of a user (API key, notice, user and sync users) are such a store. */
internal typealias DidomiConfig = SynchronizedJsonStore

internal class SynchronizedJsonStore @JvmOverloads constructor(private val json: JSONObject = JSONObject()) {
    private val lock = ReentrantReadWriteLock()

    val synchronizedUsers: JSONArray?
        get() {
            lock.readLock().withLock {
                return json.optJSONArray("synchronizedUsers")
            }
        }

    /** Runs [block] on the JSON under the read lock. */
    fun <T> readLocked(block: (JSONObject) -> T): T {
        lock.readLock().withLock {
            return block(json)
        }
    }

    fun getJsonObject(key: String): JSONObject? {
        lock.readLock().withLock {
            return json.optJSONObject(key)
        }
    }

    fun getString(key: String, fallback: String): String {
        lock.readLock().withLock {
            return json.optString(key, fallback)
        }
    }

    @Throws(JSONException::class)
    fun put(key: String, value: Any?) {
        // Another store is copied as a snapshot of its JSON
        val safeValue = if (value is SynchronizedJsonStore) {
            val otherLock = value.lock
            otherLock.readLock().withLock {
                JSONObject(value.json.toString())
            }
        } else {
            value
        }
        lock.write {
            json.put(key, safeValue)
        }
    }

    fun remove(key: String) {
        lock.write {
            json.remove(key)
        }
    }

    override fun toString(): String {
        lock.readLock().withLock {
            return json.toString()
        }
    }
}
