package com.yahoo.doubleplay.store

import android.content.Context
import com.google.gson.Gson
import com.yahoo.doubleplay.location.store.LocationStoreItem

/** The news SDK's values kept on the device, in its shared preferences. */
class SharedStore(context: Context) {
    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /** The stored location; one with no fields when none is set. */
    fun getLocation(): LocationStoreItem =
        preferences.getString(KEY_LOCATION, null)?.let { Gson().fromJson(it, LocationStoreItem::class.java) }
            ?: LocationStoreItem()

    fun setLocation(location: LocationStoreItem) {
        preferences.edit().putString(KEY_LOCATION, Gson().toJson(location)).apply()
    }

    companion object {
        const val PREFERENCES_NAME = "doubleplay_shared_store"
        private const val KEY_LOCATION = "location"
    }
}
