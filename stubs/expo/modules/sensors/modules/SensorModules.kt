// Stand-ins for expo-sensors' modules (npm-only, see README) under their shrunk names; each makes its
// sensor service in a LazyFactoryFunction kind (25, 26, 28, the default); [h] subscribes to every
// sensor type in [i.a] (kind 27): [a] accelerometer, [b] barometer, [j] gyroscope, [k] light.
package expo.modules.sensors.modules

import android.hardware.Sensor
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class a : Module() {
    override fun definition() = ModuleDefinition { Name("ExponentAccelerometer") }
}

class b : Module() {
    override fun definition() = ModuleDefinition { Name("ExpoBarometer") }
}

class h : Module() {
    override fun definition() = ModuleDefinition { Name("ExponentDeviceMotion") }
}

object i {
    /** The sensor types that device motion combines. */
    @JvmField
    val a: List<Int> = listOf(
        Sensor.TYPE_GYROSCOPE, Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_LINEAR_ACCELERATION,
        Sensor.TYPE_ROTATION_VECTOR, Sensor.TYPE_GRAVITY,
    )
}

class j : Module() {
    override fun definition() = ModuleDefinition { Name("ExponentGyroscope") }
}

class k : Module() {
    override fun definition() = ModuleDefinition { Name("ExpoLightSensor") }
}
