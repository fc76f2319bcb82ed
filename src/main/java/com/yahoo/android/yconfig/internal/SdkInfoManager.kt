package com.yahoo.android.yconfig.internal

import android.content.Context
import com.yahoo.android.yconfig.R
import com.yahoo.mobile.client.share.logging.Log
import com.yahoo.mobile.client.share.util.StringUtil
import java.util.ArrayList

/**
 * Helper class that collects registered SDK info.
 * @param context Context used for preferences and resources.
 */
class SdkInfoManager internal constructor(
    private val context: Context
) {
    internal val preferences by lazy { context.getSharedPreferences("YCONFIG_REGISTER_SDK_INFO", Context.MODE_PRIVATE) }
    private val yconfigSdkInfo by lazy {
        val name = context.getString(R.string.YCONFIG_SDK_NAME)
        val version = "6.24.0"
        if (StringUtil.isEmpty(name) || StringUtil.isEmpty(version)) {
            Log.d("YCONFIG", "YConfig Name and/or version could not be read.")
        }
        SdkInfo(name, version)
    }
    internal val extras = mutableMapOf<String, String>()

    /**
     * Return locally stored SDK info, together with this SDK's own name and version.
     */
    fun getSdkInfoList(): ArrayList<SdkInfo> {
        val sdkInfo = mutableMapOf<String, String>()
        // This SDK's own entry goes in first, so a stored preference or an extra with the same
        // package name overrides it.
        sdkInfo.put(yconfigSdkInfo.packageName, yconfigSdkInfo.version)
        // Preferences are assumed to hold only strings; any other stored type would fail when a
        // value is read as String.
        @Suppress("UNCHECKED_CAST")
        sdkInfo.putAll(preferences.all as Map<String, String>)
        // Extras are copied under their own lock; they override stored preferences for the same
        // key.
        synchronized(extras) {
            sdkInfo.putAll(extras)
        }
        return ArrayList(sdkInfo.map { SdkInfo(it.key, it.value) })
    }
}
