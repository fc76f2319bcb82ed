package com.yahoo.news.common.featureflags

/**
 * The value a flag resolves to at one moment, as the flag changes stream and the debug screen read it.
 */
sealed class FlagValue(val name: String)

class BooleanFlagValue(name: String, val value: Boolean) : FlagValue(name)

class IntFlagValue(name: String, val value: Int) : FlagValue(name)

/** An enum flag's value by its association name. */
class EnumFlagValue(name: String, val value: String) : FlagValue(name)

/** The resolved value of every flag registered on [featureFlags], in declaration order. */
@Suppress("UNCHECKED_CAST")
fun flagValuesOf(featureFlags: FeatureFlags): List<FlagValue> = featureFlags.allFlags.map { flag ->
    when (flag) {
        is FeatureFlags.BooleanFlag -> BooleanFlagValue(flag.name, flag.resolve())
        is FeatureFlags.IntFlag -> IntFlagValue(flag.name, flag.resolve())
        is FeatureFlags.EnumFlag<*> -> EnumFlagValue(flag.name, (flag.valueToName as Map<Any, String>).getValue(flag.resolve()))
        else -> throw IllegalStateException("Unknown flag type ${flag.name}")
    }
}
