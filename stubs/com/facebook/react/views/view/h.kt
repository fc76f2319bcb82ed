// Stand-in for React Native's view group under its shrunk name (react-android does not run here):
// a plain view group that lays its children out where they are.
package com.facebook.react.views.view

import android.content.Context
import android.view.ViewGroup

open class h(context: Context) : ViewGroup(context) {
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}
}
