// Stand-in for Datadog's React Native package: an npm-only
// React Native library whose modules and views serve JavaScript, which does not run here, so it
// hands the host none.
package com.datadog.reactnative

import com.facebook.react.ReactPackage

class DdSdkReactNativePackage : ReactPackage
