// Stand-ins for expo-sensors (npm-only, see README) under their shrunk names: [a] a sensor service of
// an Android sensor type for a module's app context and listener, [f] a subscription to one sensor
// type at an update interval, as LazyFactoryFunction kinds 24 to 28 make them.
package expo.modules.sensors

import android.content.Context
import expo.modules.kotlin.AppContext
import java.lang.ref.WeakReference

/** [a] the sensor type, [c] the app context, weakly held. */
class a(@JvmField val a: Int, appContext: AppContext, @JvmField val listener: Any) {
    @JvmField
    val c = WeakReference(appContext)
}

class f(@JvmField val context: Context, @JvmField val sensorType: Int, @JvmField val listener: Any, @JvmField val intervalMs: Long)
