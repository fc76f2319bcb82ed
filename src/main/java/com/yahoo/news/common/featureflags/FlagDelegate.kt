package com.yahoo.news.common.featureflags

import kotlin.reflect.KProperty

/** What a flag delegate provider hands to the property: the registered flag. */
class FlagDelegate<T : Any>(val flag: FeatureFlags.Flag<T>)

/** Delegate of an integer flag; the property reads the flag itself. */
class IntRangeDelegate(val flag: FeatureFlags.IntFlag) {
    operator fun getValue(thisRef: FeatureFlags, prop: KProperty<*>): FeatureFlags.IntFlag = flag
}
