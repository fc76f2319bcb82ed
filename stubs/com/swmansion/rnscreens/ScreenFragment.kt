// Stand-in for react-native-screens' screen fragments (npm-only here, see README), under their
// shrunk names: [x] is what a screen container holds of each screen, with its fragment ([x.r]);
// [g0] is a stack's screen; [ScreenFragment] is the fragment of one [Screen] ([ScreenFragment.C]).
package com.swmansion.rnscreens

import androidx.fragment.app.Fragment

interface x {
    fun r(): Fragment
}

interface g0 : x

open class ScreenFragment(private val screen: Screen) : Fragment(), x {
    constructor() : this(Screen())

    fun C(): Screen = screen

    override fun r(): Fragment = this
}
