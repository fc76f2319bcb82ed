/*
 * Adds "autoCategories" and then "mimic" to a sequence, each only when its flag value is true, so
 * with both flags off nothing is yielded.
 */
package com.yahoo.doubleplay.settings.repository

import com.yahoo.doubleplay.featureflags.NewsFeatureFlags
import kotlin.sequences.SequenceScope

internal suspend fun SequenceScope<String>.yieldFeatures(featureFlags: NewsFeatureFlags) {
    if (featureFlags.enableAutoCategories.value) {
        yield("autoCategories")
    }
    if (featureFlags.enableMimic.value) {
        yield("mimic")
    }
}
