// Stand-in for expo-modules-core's module definition (npm-only, see README) under its shrunk name:
// the same definition that the module DSL makes, so the registry reads it like any other.
package expo.modules.kotlin.modules

typealias c = ModuleDefinitionData
