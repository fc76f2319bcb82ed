// Stand-in for Reanimated's React Native package: an npm-only
// React Native library whose modules and views serve JavaScript, which does not run here, so it
// hands the host none.
package com.swmansion.reanimated

import com.facebook.react.ReactPackage

class ReanimatedPackage : ReactPackage
