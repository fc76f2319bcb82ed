// Stand-in for an expo-modules-core module base (npm-only, see README) under its shrunk name: a
// module whose definition LazyFactoryFunction kind 17 makes through its app context on first use.
package expo.modules.kotlin.modules

abstract class a : Module()
