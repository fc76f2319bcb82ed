package com.yahoo.doubleplay.featureflags.ui

import android.content.Context
import androidx.preference.PreferenceManager
import com.yahoo.android.yconfig.internal.ConfigManagerImpl
import com.yahoo.doubleplay.featureflags.NewsFeatureFlags
import com.yahoo.doubleplay.inject.module.SharedPrefsFFNameNormalizer
import com.yahoo.doubleplay.inject.module.YConfigLatestFFNameNormalizer
import com.yahoo.news.common.featureflags.LocalConfig
import com.yahoo.news.common.featureflags.RemoteConfig

/**
 * Fills the feature flags screen's injected fields: the activity gets the news flags (values set on
 * this device over the remote config), and its fragment the activity's, so both edit one set.
 */
internal object FeatureFlagsInjector {
    fun inject(activity: FeatureFlagsBaseActivity) {
        if (activity is FeatureFlagsActivity) {
            activity.featureFlags = newsFeatureFlags(activity)
        }
    }

    fun inject(fragment: BaseFeatureFlagsFragment) {
        if (fragment is FeatureFlagsFragment) {
            val host = fragment.activity as? FeatureFlagsActivity
            fragment.featureFlags = host?.featureFlags ?: newsFeatureFlags(fragment.requireContext())
        }
    }

    private fun newsFeatureFlags(context: Context) = NewsFeatureFlags(
        LocalConfig(PreferenceManager.getDefaultSharedPreferences(context), SharedPrefsFFNameNormalizer),
        RemoteConfig(ConfigManagerImpl.getInstance(context).appConfig, YConfigLatestFFNameNormalizer)
    )
}
