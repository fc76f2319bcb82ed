// Stand-in for expo-modules-core's sync function (npm-only, see README) under its shrunk name, as
// compiled module definitions make it: its argument types are made as the lazy types' factory
// makes them, and the body's result goes through the return type's converter.
package expo.modules.kotlin.functions

import com.dratemex.mobile.client.android.unifiedplayer.ui.LazyFactoryFunction
import expo.modules.kotlin.types.AnyType
import expo.modules.kotlin.types.a
import expo.modules.kotlin.types.e0

class h(
    name: String,
    argTypes: Array<a>,
    returnType: e0,
    body: (Array<out Any?>) -> Any?,
) : SyncFunctionComponent(
    name,
    Array(argTypes.size) { LazyFactoryFunction(argTypes[it], 18)() as AnyType },
    { args -> returnType.a(body(args)) },
)
