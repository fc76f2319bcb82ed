package com.yahoo.android.yconfig

import android.content.Context
import com.yahoo.android.yconfig.internal.ConfigManagerImpl

/**
 * The config manager as the feedback library calls it: the experiment buckets that the config
 * server assigned this user, as the process's config ([ConfigManagerImpl]) applied them.
 */
class ConfigManager private constructor(private val config: ConfigManagerImpl) {
    fun getBucketIds(): List<String> = config.yAssignedBuckets

    companion object {
        @JvmStatic
        fun getInstance(context: Context): ConfigManager =
            ConfigManager(ConfigManagerImpl.getInstance(context) as ConfigManagerImpl)
    }
}
