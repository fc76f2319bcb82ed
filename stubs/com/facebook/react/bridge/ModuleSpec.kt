// Stand-in for React Native's ModuleSpec: the spec of a native module or view manager that the
// host creates on demand from its provider.
package com.facebook.react.bridge

import javax.inject.Provider

class ModuleSpec private constructor(val provider: Provider<out Any>) {
    companion object {
        @JvmStatic
        fun viewManagerSpec(provider: Provider<out Any>): ModuleSpec = ModuleSpec(provider)
    }
}
