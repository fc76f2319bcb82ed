// Stand-in for the AR engine's state store (the AR engine can't be had here): holds the current
// state.
package ar.sdk.core

class Store<S>(var state: S)
