// Stand-in for react-native-gesture-handler's view-manager provider, under its shrunk name: an
// npm-only React Native library. Kind 17 makes the root view's manager, 18 the button's; each
// only names its view type, as no JavaScript lays out views here.
package com.facebook.react

import android.view.View
import com.facebook.react.uimanager.ViewManager
import javax.inject.Provider

class e(@JvmField val kind: Int) : Provider<ViewManager<View, Any>> {
    override fun get(): ViewManager<View, Any> = object : ViewManager<View, Any>() {
        override fun getName(): String =
            if (kind == 17) "RNGestureHandlerRootView" else "RNGestureHandlerButton"
    }
}
