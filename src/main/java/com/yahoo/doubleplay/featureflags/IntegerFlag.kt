package com.yahoo.doubleplay.featureflags

import com.yahoo.news.common.featureflags.FeatureFlags

/** The integer flag that the news flags declare their ranged flags as. */
typealias IntegerFlag = FeatureFlags.IntFlag
