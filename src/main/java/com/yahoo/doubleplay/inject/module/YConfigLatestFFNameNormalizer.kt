/*
 * Applies the same rule as SharedPrefsFFNameNormalizer: each FeatureFlagNames.regex match becomes
 * "_" and the name is lowercased with Locale.ROOT.
 */
package com.yahoo.doubleplay.inject.module

import com.yahoo.news.common.util.FeatureFlagNames
import java.util.Locale

object YConfigLatestFFNameNormalizer : (String) -> String {

    override fun invoke(featureName: String): String {
        return featureName.replace(FeatureFlagNames.regex,"_").lowercase(Locale.ROOT)
    }
}
