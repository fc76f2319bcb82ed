// Stand-in for React Native's ReactApplication (react-android cannot run here, see README): the
// application that hands its activities the React host.
package com.facebook.react

interface ReactApplication {
    val reactHost: ReactHost
}
