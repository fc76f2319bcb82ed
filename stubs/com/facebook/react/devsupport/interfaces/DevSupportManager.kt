// Stand-in for React Native's developer-support manager: there is no bundler or dev menu here.
package com.facebook.react.devsupport.interfaces

interface DevSupportManager {
    val devSupportEnabled: Boolean
}
