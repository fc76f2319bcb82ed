// Stand-in for React Native's core package: its modules and views serve JavaScript, which does
// not run here, so it hands the host none.
package com.facebook.react.shell

import com.facebook.react.ReactPackage

class MainReactPackage : ReactPackage
