package com.yahoo.android.yconfig.internal

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import com.yahoo.android.yconfig.internal.data.ConfigDataStore
import com.yahoo.android.yconfig.internal.utils.StringUtils
import java.util.Hashtable

/**
 * A key/value class that holds "filters" and saves them to shared preferences.
 */
class FilterManager(private val mAppContext: Context) {

    var filters: Hashtable<String, String?> = Hashtable()

    fun getFilterPreferences(): SharedPreferences {
        return mAppContext.getSharedPreferences("YCONFIG_FILTER", Context.MODE_PRIVATE)
    }

    init {
        val filtersLocal: Hashtable<String, String?> = Hashtable()
        // Loads every persisted filter first so saved values survive restarts; non-string entries
        // would break the cast.
        filtersLocal.putAll(getFilterPreferences().all as Map<String, String?>)
        // Runs only when no config data is persisted yet, so the version is recorded on first
        // launch rather than after upgrades.
        if (!ConfigDataStore.hasPersistedData()) {
            // Remember the current app version as the first installed one
            var firstInstalledAppVersion = "0.0.0"
            try {
                // API 33 added the PackageInfoFlags overload; older releases need the int-flag
                // call.
                firstInstalledAppVersion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    mAppContext.packageManager.getPackageInfo(
                        mAppContext.packageName,
                        PackageManager.PackageInfoFlags.of(0),
                    ).versionName
                } else {
                   mAppContext.packageManager.getPackageInfo(mAppContext.packageName, 0).versionName
                } ?: "0.0.0"
            } catch (ignored: Exception) {
            }
            filtersLocal.put("firstInstalledAppVersion", firstInstalledAppVersion)
            // saveFilter writes to the field map, which is then replaced by filtersLocal on the
            // next line, so the local put above keeps the value in memory.
            saveFilter("firstInstalledAppVersion", firstInstalledAppVersion)
        }
        this.filters = filtersLocal
    }

    /**
     * Save a particular filter
     * Both key and value must be non-zero length strings.
     *
     * @param key Desired key
     * @param value Value for saved key
     */
    fun saveFilter(key: String, value: String?) {
        // Empty or null keys and values are dropped silently, in memory and on disk alike.
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
            return
        }
        filters.put(key, value)
        getFilterPreferences().edit().putString(key, value).apply()
    }
}
