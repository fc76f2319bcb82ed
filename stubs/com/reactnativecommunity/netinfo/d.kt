// Stand-in for the React Native community packages merged under this shrunk name (kind picks one): an npm-only
// React Native library whose modules and views serve JavaScript, which does not run here, so it
// hands the host none.
package com.reactnativecommunity.netinfo

import com.facebook.react.ReactPackage

class d(@JvmField val kind: Int) : ReactPackage
