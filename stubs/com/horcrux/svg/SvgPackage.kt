// Stand-in for react-native-svg's package: an npm-only
// React Native library whose modules and views serve JavaScript, which does not run here, so it
// hands the host none.
package com.horcrux.svg

import com.facebook.react.ReactPackage

class SvgPackage : ReactPackage
