/*
 * Replaces every match of FeatureFlagNames.regex with "_", then lowercases with Locale.ROOT so
 * device language never changes the result.
 */
package com.yahoo.doubleplay.inject.module

import com.yahoo.news.common.util.FeatureFlagNames
import java.util.Locale

object SharedPrefsFFNameNormalizer : (String) -> String {
    override fun invoke(featureName: String): String {
        return featureName.replace(FeatureFlagNames.regex, "_").lowercase(Locale.ROOT)
    }

}
