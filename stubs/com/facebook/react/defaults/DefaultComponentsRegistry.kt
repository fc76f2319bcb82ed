// Stand-in for React Native's default Fabric components registry: registration happens in React
// Native's C++ part, which does not run here.
package com.facebook.react.defaults

import com.facebook.react.fabric.ComponentFactory

object DefaultComponentsRegistry {
    @JvmStatic
    fun register(componentFactory: ComponentFactory) {}
}
