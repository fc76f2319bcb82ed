// Stand-in for react-native-worklets' package: an npm-only
// React Native library whose modules and views serve JavaScript, which does not run here, so it
// hands the host none.
package com.swmansion.worklets

import com.facebook.react.ReactPackage

class WorkletsPackage : ReactPackage
