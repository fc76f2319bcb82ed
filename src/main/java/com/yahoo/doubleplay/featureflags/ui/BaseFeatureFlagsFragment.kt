package com.yahoo.doubleplay.featureflags.ui

import android.content.Context
import androidx.preference.PreferenceFragmentCompat

/** The base of the feature flags list: a preference screen that is given its flags when attached. */
abstract class BaseFeatureFlagsFragment : PreferenceFragmentCompat() {
    override fun onAttach(context: Context) {
        FeatureFlagsInjector.inject(this)
        super.onAttach(context)
    }
}
