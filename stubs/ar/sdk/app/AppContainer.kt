// Stand-in for the AR SDK's app container (the AR engine can't be had here): holds how long the
// SDK's start took, as its warm-up provider measures it.
package ar.sdk.app

object AppContainer {
    @JvmStatic
    var startupTimeMs: Long? = null
}
