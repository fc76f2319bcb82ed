// Stand-in for react-native-gesture-handler's package: an npm-only
// React Native library whose modules and views serve JavaScript, which does not run here, so it
// hands the host none.
package com.swmansion.gesturehandler

import com.facebook.react.ReactPackage

class RNGestureHandlerPackage : ReactPackage
