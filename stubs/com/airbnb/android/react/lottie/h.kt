// Stand-in for the React Native packages merged under this shrunk name, Lottie's among them (kind picks one): an npm-only
// React Native library whose modules and views serve JavaScript, which does not run here, so it
// hands the host none.
package com.airbnb.android.react.lottie

import com.facebook.react.ReactPackage

class h(@JvmField val kind: Int) : ReactPackage
