package com.yahoo.news.common.featureflags

/**
 * The value a flag resolves to at one moment, as the flag changes stream and the debug screen read it:
 * with the remote (yconfig) value, and whether a value set on this device overrides it.
 */
sealed class FlagValue(val name: String, val isOverridden: Boolean)

class BooleanFlagValue(name: String, val value: Boolean, val yconfigValue: Boolean, isOverridden: Boolean) :
    FlagValue(name, isOverridden)

class IntFlagValue(name: String, val value: Int, val yconfigValue: Int, val range: IntRange, isOverridden: Boolean) :
    FlagValue(name, isOverridden)

/** An enum flag's value by its association name. */
class EnumFlagValue(name: String, val value: String, val yconfigValue: String, isOverridden: Boolean) :
    FlagValue(name, isOverridden)

/** The resolved value of every flag registered on [featureFlags], in declaration order. */
@Suppress("UNCHECKED_CAST")
fun flagValuesOf(featureFlags: FeatureFlags): List<FlagValue> = featureFlags.allFlags.map { flag ->
    when (flag) {
        is FeatureFlags.BooleanFlag ->
            BooleanFlagValue(flag.name, flag.resolve(), flag.readRemote(), flag.isOverridden())
        is FeatureFlags.IntFlag ->
            IntFlagValue(flag.name, flag.resolve(), flag.readRemote(), flag.range, flag.isOverridden())
        is FeatureFlags.EnumFlag<*> -> {
            val names = flag.valueToName as Map<Any, String>
            EnumFlagValue(flag.name, names.getValue(flag.resolve()), names.getValue(flag.readRemote()), flag.isOverridden())
        }
        else -> throw IllegalStateException("Unknown flag type ${flag.name}")
    }
}
