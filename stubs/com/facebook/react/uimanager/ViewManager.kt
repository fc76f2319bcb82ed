// Stand-in for React Native's ViewManager: names a native view type and creates and drops its
// views.
package com.facebook.react.uimanager

import android.view.View

abstract class ViewManager<T : View, C> {
    abstract fun getName(): String

    open fun onDropViewInstance(view: T) {}
}
