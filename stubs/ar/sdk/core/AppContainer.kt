// Stand-in for the AR engine's container (the AR engine, which renders the camera experience,
// can't be had here): whether the engine's assertions are on, and the service locator that the
// host sets once the engine has started.
package ar.sdk.core

object AppContainer {
    @JvmStatic
    var assertionsEnabled = false

    @JvmStatic
    var diContainer: DiContainer? = null
}
