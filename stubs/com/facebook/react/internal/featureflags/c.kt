// Stand-in for React Native's feature flags, under their shrunk names: the flag set in force (b),
// its override (i), and the canary (kind 0) and stable (kind 1) sets, which keep the nested
// scroll view off.
package com.facebook.react.internal.featureflags

class c(@JvmField val kind: Int) : b {
    override fun useNestedScrollViewAndroid() = false

    companion object {
        @JvmField
        var b: Any = c(1)

        @JvmStatic
        fun i(provider: b) {
            this.b = provider
        }
    }
}
