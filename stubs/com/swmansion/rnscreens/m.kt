// Stand-in for react-native-screens' packages, under their shrunk name (kind picks one): an npm-only
// React Native library whose modules and views serve JavaScript, which does not run here, so it
// hands the host none.
package com.swmansion.rnscreens

import com.facebook.react.ReactPackage

class m(@JvmField val kind: Int) : ReactPackage
