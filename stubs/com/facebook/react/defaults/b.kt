// Stand-in for React Native's new-architecture entry point state, under the shrunk name the start
// uses: the release level that chooses the feature flags (a) and whether the entry point has
// loaded (b).
package com.facebook.react.defaults

import com.facebook.react.common.ReleaseLevel

object b {
    @JvmField
    var a: ReleaseLevel = ReleaseLevel.STABLE

    @JvmField
    var b: Boolean = false
}
