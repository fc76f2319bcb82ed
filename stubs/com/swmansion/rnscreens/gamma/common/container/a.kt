package com.swmansion.rnscreens.gamma.common.container

/**
 * Stand-in for a view that a react-native-screens "gamma" container hosts (react-native-screens,
 * npm only): what fresco's dispatch class (`wrapper.a`) hands to the container it finds.
 */
interface a
