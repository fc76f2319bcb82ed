// Stand-in for expo-modules-core's module definition builder (npm-only, see README) under its shrunk
// name, as compiled module definitions use it: the module's name ([l]) and its sync functions
// ([d_2]); [o] makes the definition that the registry reads.
package expo.modules.kotlin.modules

import expo.modules.kotlin.functions.SyncFunctionComponent

@Suppress("UNUSED_PARAMETER")
class b(private val module: Module, flag: Boolean) {
    @JvmField
    var l: String? = null

    @JvmField
    val d_2 = LinkedHashMap<String, SyncFunctionComponent>()

    fun o(): c = ModuleDefinitionBuilder(module).also {
        it.name = l
        it.syncFunctions.putAll(d_2)
    }.buildModule()
}
