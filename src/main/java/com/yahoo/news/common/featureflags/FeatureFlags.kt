/*
 * Registers typed flags through property delegates: each factory's provideDelegate builds a
 * Boolean, Int or enum flag named after the property and appends it to the shared flags list. A
 * flag's value comes from the local config when its key exists there, and otherwise from the
 * remote config. Each setValue writes to the local config, then passes the result of flagValuesOf
 * for this instance to the onChange listener.
 */
package com.yahoo.news.common.featureflags

import kotlin.reflect.KProperty

/**
 * This is the core controller class for feature flags. Create a subclass in your feature and add the configs
 * that your module supports. Then, in your code, simply access the config by its name. The config is read for
 * a value first locally, then remotely, and finally if it doesn't exist it returns the default passed into the config.
 *
 * Note: These configs act like `val`s when you use them.
 */
abstract class FeatureFlags(
    val localConfig: LocalConfig,
    val remoteConfig: RemoteConfig
) {
    /**
     * Holds one listener only; subscribe replaces any earlier one, and with none set, changes
     * notify nobody.
     */
    var onChange: ((List<FlagValue>) -> Unit)? = null
    private val flags = mutableListOf<Flag<*>>()
    /**
     * Read-only view of the same list, so it also lists flags registered later.
     */
    val allFlags: List<Flag<*>> = flags

    inner class BooleanDelegate(val defaultValue: Boolean) {
        /**
         * Runs once per delegated property as the subclass instance initializes, so flags are
         * added in declaration order.
         */
        operator fun provideDelegate(thisRef: FeatureFlags, prop: KProperty<*>): FlagDelegate<Boolean> {
            val flag = BooleanFlag(prop.name, defaultValue)
            thisRef.flags.add(flag)
            return FlagDelegate(flag)
        }
    }

    fun boolean(default: Boolean) = BooleanDelegate(default)

    fun int(range: IntRange, default: Int) = IntDelegate(range, default)

    fun <T : Enum<T>> enumFlag(default: T) = EnumDelegate(default)

    fun subscribe(listener: (List<FlagValue>) -> Unit) {
        onChange = listener
    }

    fun currentValues(): List<FlagValue> = flagValuesOf(this)

    /** Drops every value set on this device, so each flag reads its remote value again. */
    fun resetAll() {
        // Removes each registered flag's local key, then notifies the listener once for the whole
        // batch.
        flags.forEach { localConfig.remove(it.name) }
        onChange?.invoke(flagValuesOf(this))
    }

    /**
     * The delegated property evaluates to the flag object itself, not its Boolean, so callers read
     * value or call setValue on it.
     */
    operator fun FlagDelegate<Boolean>.getValue(thisRef: FeatureFlags, prop: KProperty<*>): BooleanFlag =
        flag as BooleanFlag

    @Suppress("UNCHECKED_CAST")
    operator fun <T : Enum<T>> FlagDelegate<T>.getValue(thisRef: FeatureFlags, prop: KProperty<*>): EnumFlag<T> =
        flag as EnumFlag<T>

    inner class EnumDelegate<T : Enum<T>>(private val defaultValue: T) {
        operator fun provideDelegate(thisRef: FeatureFlags, prop: KProperty<*>): FlagDelegate<T> {
            // Pairs every constant of the default's enum with its lowercased name; for constants
            // ON and OFF, the names are on and off.
            @Suppress("UNCHECKED_CAST")
            val associations = defaultValue.declaringJavaClass.enumConstants!!.asSequence()
                .map(EnumFlagAssociationLambda(EnumFlagNameLambda)) as Sequence<Pair<T, String>>
            val flag = EnumFlag(prop.name, defaultValue, associations)
            thisRef.flags += flag
            return FlagDelegate(flag)
        }
    }

    inner class IntDelegate(private val range: IntRange, private val defaultValue: Int) {
        init {
            val (min, max) = range.first to range.last
            // Fails as soon as the factory is called, before any property is bound; for example,
            // int(0..10, 12) throws IllegalStateException.
            check(defaultValue in range) {
                "Default for integer flag must be within allowable range. Found $defaultValue, should be " +
                    "between $min and $max"
            }
        }

        operator fun provideDelegate(
            thisRef: FeatureFlags,
            prop: KProperty<*>
        ): IntRangeDelegate {
            val flag = IntFlag(prop.name, defaultValue, range)
            thisRef.flags += flag
            return IntRangeDelegate(flag)
        }
    }

    sealed class Flag<T : Any>(
        val name: String,
        val defaultValue: T,
        val featureFlags: FeatureFlags
    ) {
        fun isOverridden() = featureFlags.localConfig.contains(name)
        abstract fun readLocal(): T?
        abstract fun readRemote(): T

        fun resolve(): T = readLocal() ?: readRemote()

        /**
         * Resolved on the first read, and each later read returns that same result.
         */
        val memoizedValue: T by lazy { resolve() }

        val value: T get() = memoizedValue
    }

    inner class BooleanFlag(name: String, defaultValue: Boolean) :
        Flag<Boolean>(name, defaultValue, this@FeatureFlags) {
        override fun readLocal(): Boolean? = if (isOverridden()) {
            localConfig.getBoolean(name, defaultValue)
        } else {
            null
        }

        override fun readRemote(): Boolean = remoteConfig.getBoolean(name, defaultValue)

        fun setValue(newValue: Boolean) {
            localConfig.putBoolean(name, newValue)
            onChange?.invoke(flagValuesOf(this@FeatureFlags))
        }
    }

    inner class EnumFlag<T : Enum<T>>(
        name: String,
        default: T,
        associations: Sequence<Pair<T, String>>
    ) : Flag<T>(name, default, this@FeatureFlags) {
        val valueToName: Map<T, String> = associations.toMap()

        val valueByName: Map<String, T> = valueToName
            .entries
            .associate { (k, v) -> v to k }

        val names: List<String> = valueByName.keys.toList()

        /**
         * The !! throws NullPointerException during construction when the default has no name.
         */
        init {
            // The default value must have an associated name
            valueToName[default]!!
        }

        override fun readLocal(): T? = if (isOverridden()) {
            // A stored string that matches no name falls back to the default, not to the remote
            // value.
            valueByName[localConfig.getString(name)] ?: defaultValue
        } else {
            null
        }

        override fun readRemote(): T = valueByName[remoteConfig.getString(name)] ?: defaultValue

        fun setValue(newValue: Enum<*>) {
            // Finds the name by scanning entries; a constant missing from the map makes first
            // throw NoSuchElementException.
            localConfig.putString(name, valueToName.entries.first { it.key == newValue }.value)
            onChange?.invoke(flagValuesOf(this@FeatureFlags))
        }
    }

    inner class IntFlag(name: String, defaultValue: Int, val range: IntRange) :
        Flag<Int>(name, defaultValue, this@FeatureFlags) {
        override fun readLocal(): Int? = if (isOverridden()) {
            // The stored local integer is returned without being checked against range.
            localConfig.getInt(name, defaultValue)
        } else {
            null
        }

        /**
         * Remote values outside range are dropped: with range 1..5 and default 3, a remote 9
         * resolves to 3.
         */
        override fun readRemote(): Int = remoteConfig.getInt(name, defaultValue).takeIf { range.contains(it) }
            ?: defaultValue

        fun setValue(newValue: Int) {
            val (min, max) = range.first to range.last
            // Rejects out-of-range input with IllegalArgumentException before anything is written
            // or any listener fires.
            require(newValue in range) {
                "$name must be between $min and $max. You passed in $newValue."
            }
            localConfig.putInt(name, newValue)
            onChange?.invoke(flagValuesOf(this@FeatureFlags))
        }
    }
}
