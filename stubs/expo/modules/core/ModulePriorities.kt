package expo.modules.core

/**
 * Stand-in for Expo's module priorities (expo-modules-core, npm only): packages and their
 * handlers run in descending priority of their class names. No package that this app lists
 * claims a priority, so each gets 0 and keeps its place in the list.
 */
object ModulePriorities {
    private val priorities = emptyMap<String, Int>()

    @JvmStatic
    fun get(className: String?): Int = priorities[className] ?: 0
}
