package com.yahoo.news.common.util

/** How a feature flag's property name is turned into a config key. */
object FeatureFlagNames {
    /** The place between a lower-case letter or digit and an upper-case one: enableLocalEvents -> enable_Local_Events. */
    val regex = Regex("(?<=[a-z0-9])(?=[A-Z])")
}
