// Stand-in for expo-modules-core's legacy registry consumer (npm-only, see README): the type that
// ModeSwitchFunction kind 0 checks an argument against.
package expo.modules.core.interfaces

interface ModuleRegistryConsumer
