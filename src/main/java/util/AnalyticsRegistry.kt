package util

import java.util.Collections
import java.util.WeakHashMap

/**
 * Keeps the analytics components that announced themselves, and names them for log lines.
 */
object AnalyticsRegistry {
    private val registered: MutableSet<Any> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))

    @JvmStatic
    fun register(component: Any) {
        registered.add(component)
    }

    @JvmStatic
    fun isRegistered(component: Any): Boolean = registered.contains(component)

    @JvmStatic
    fun tagOf(component: Any): String = component.javaClass.simpleName
}
