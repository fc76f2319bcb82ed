package com.yahoo.doubleplay.store.cache

import android.content.Context

/**
 * The posts that the user has read, kept on the device in the preferences file post_read_cache:
 * each key a post's uuid, its value when it was read (milliseconds).
 */
class PostReadCache(context: Context) {
    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /** The uuids of the read posts, the latest read first. */
    fun recentIds(): List<String> =
        preferences.all.entries.filter { it.value is Long }.sortedByDescending { it.value as Long }.map { it.key }

    /** Records the post [uuid] as read at [readTime] (milliseconds). */
    fun add(uuid: String, readTime: Long) {
        preferences.edit().putLong(uuid, readTime).apply()
    }

    fun clear() {
        preferences.edit().clear().apply()
    }

    companion object {
        const val PREFERENCES_NAME = "post_read_cache"
    }
}
