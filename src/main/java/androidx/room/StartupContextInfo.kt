package androidx.room

/**
 * Startup context info that the shrinker moved into this package: whether the app is
 * debuggable (a) and the compiler filter it runs with (b).
 */
class StartupContextInfo(@JvmField val a: Boolean, @JvmField val b: String)
