package com.yahoo.doubleplay.store

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.yahoo.doubleplay.location.store.LocationStoreItem
import com.yahoo.doubleplay.weather.model.WeatherScale

/** The news SDK's values kept on the device, in its shared preferences. */
class SharedStore(context: Context) {
    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /** The values set to be stored on the next [commit]. */
    private val pending = preferences.edit()

    /** The stored location; one with no fields when none is set. */
    fun getLocation(): LocationStoreItem =
        preferences.getString(KEY_LOCATION, null)?.let { Gson().fromJson(it, LocationStoreItem::class.java) }
            ?: LocationStoreItem()

    fun setLocation(location: LocationStoreItem) {
        preferences.edit().putString(KEY_LOCATION, Gson().toJson(location)).apply()
    }

    /** Records that the onboarding intro animation has played on this device. */
    fun markOnboardingIntroPlayed() {
        preferences.edit().putBoolean(KEY_ONBOARDING_INTRO_PLAYED, true).apply()
    }

    /** After an update of the app, the onboarding intro counts as not played, so that it plays again. */
    fun onPackageReplaced() {
        preferences.edit().remove(KEY_ONBOARDING_INTRO_PLAYED).apply()
    }

    /** Tells the app's own receivers that the onboarding has begun. */
    fun notifyOnboardingStarted(context: Context) {
        context.sendBroadcast(Intent(ACTION_ONBOARDING_STARTED).setPackage(context.packageName))
    }

    /** The ids of the topics that the user follows; none when none were saved. */
    fun loadFollowedIds(): Set<String> = HashSet(preferences.getStringSet(KEY_FOLLOWED_IDS, null) ?: emptySet())

    fun saveFollowedIds(ids: Set<String>) {
        preferences.edit().putStringSet(KEY_FOLLOWED_IDS, HashSet(ids)).apply()
    }

    /** Keeps the ids of the user's topics in the user's order. */
    fun saveTopicOrder(ids: List<String>) {
        preferences.edit().putString(KEY_TOPIC_ORDER, Gson().toJson(ids)).apply()
    }

    /** The scale that weather is shown in; Fahrenheit until the user picks one. */
    fun getWeatherScale(): WeatherScale =
        preferences.getString(KEY_WEATHER_SCALE, null)?.let { WeatherScale.valueOf(it) } ?: WeatherScale.FAHRENHEIT

    fun setWeatherScale(scale: WeatherScale) {
        preferences.edit().putString(KEY_WEATHER_SCALE, scale.name).apply()
    }

    /** Stages when a feature tip was last shown, in elapsed realtime; [commit] stores it. */
    fun setFeatureTipTimestamp(timestamp: Long) {
        pending.putLong(KEY_FEATURE_TIP_TIMESTAMP, timestamp)
    }

    /** Stores the staged values now. */
    fun commit() {
        pending.commit()
    }

    companion object {
        const val KEY_FEATURE_TIP_TIMESTAMP = "feature_tip_timestamp"
        const val PREFERENCES_NAME = "doubleplay_shared_store"
        const val ACTION_ONBOARDING_STARTED = "com.yahoo.doubleplay.action.ACTION_ONBOARDING_STARTED"
        private const val KEY_LOCATION = "location"
        private const val KEY_ONBOARDING_INTRO_PLAYED = "onboarding_intro_played"
        private const val KEY_FOLLOWED_IDS = "followed_ids"
        private const val KEY_WEATHER_SCALE = "weather_scale"
        private const val KEY_TOPIC_ORDER = "topic_order"
    }
}
