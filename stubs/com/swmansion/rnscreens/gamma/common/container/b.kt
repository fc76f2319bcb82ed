package com.swmansion.rnscreens.gamma.common.container

/**
 * Stand-in for a react-native-screens "gamma" container (react-native-screens, npm only): a parent
 * view that [c] tells of a hosted view that attached below it.
 */
interface b {
    fun c(child: a)
}
