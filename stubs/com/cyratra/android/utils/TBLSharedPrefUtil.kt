// Stand-in for the content-recommendation SDK's preference helper (see Taboola.kt): values kept in
// the app's default shared preferences.
package com.cyratra.android.utils

import android.content.Context
import android.content.SharedPreferences

object TBLSharedPrefUtil {
    private const val ALLOCATED_TEST_GROUP = "allocated_test_group"
    private const val ALLOCATION_TESTING_EVENT_SENT = "allocation_testing_event_sent"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    @JvmStatic
    fun getStringFromDefaultSharedPref(context: Context, key: String, defaultValue: String?): String? =
        prefs(context).getString(key, defaultValue)

    @JvmStatic
    fun getLongFromDefaultSharedPref(context: Context, key: String, defaultValue: Long): Long =
        prefs(context).getLong(key, defaultValue)

    @JvmStatic
    fun removeFromDefaultSharedPref(context: Context, vararg keys: String) {
        prefs(context).edit().apply { keys.forEach { remove(it) } }.apply()
    }

    @JvmStatic
    fun getAllocatedTestGroup(context: Context): String? = getStringFromDefaultSharedPref(context, ALLOCATED_TEST_GROUP, null)

    @JvmStatic
    fun setAllocatedTestGroup(context: Context, group: String?) {
        prefs(context).edit().putString(ALLOCATED_TEST_GROUP, group).apply()
    }

    @JvmStatic
    fun removeAllocatedTestGroup(context: Context) = removeFromDefaultSharedPref(context, ALLOCATED_TEST_GROUP)

    @JvmStatic
    fun getAllocationTestingEventSent(context: Context): Boolean = prefs(context).getBoolean(ALLOCATION_TESTING_EVENT_SENT, false)

    @JvmStatic
    fun setAllocationTestingEventSent(context: Context) {
        prefs(context).edit().putBoolean(ALLOCATION_TESTING_EVENT_SENT, true).apply()
    }

    @JvmStatic
    fun removeAllocationTestingEventSent(context: Context) = removeFromDefaultSharedPref(context, ALLOCATION_TESTING_EVENT_SENT)
}
