// Stand-in for the AR engine's service locator (the AR engine can't be had here): the engine's
// services by their class.
package ar.sdk.core

class DiContainer(val services: Map<Class<*>, Any>)
