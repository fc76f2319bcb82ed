// Stand-in for react-native-screens' screen (npm-only here, see README): the activity state that its
// container gives it.
package com.swmansion.rnscreens

class Screen {
    /** Null until the container first sets it. */
    var activityState: ActivityState? = null

    enum class ActivityState { INACTIVE }
}
