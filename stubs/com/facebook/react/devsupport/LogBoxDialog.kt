// Stand-in for React Native's LogBox dialog (react-android's native runtime does not load here): a
// dialog over the activity whose content is the LogBox root view.
package com.facebook.react.devsupport

import android.app.Activity
import android.app.Dialog
import android.view.View

class LogBoxDialog(context: Activity, reactRootView: View) : Dialog(context) {
    init {
        setContentView(reactRootView)
    }
}
