// Stand-in for React Native's ReactHost and ReactInstanceEventListener (no JavaScript engine runs
// here, see README): the host that the activities pass their lifecycle to.
package com.facebook.react

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.ReactContext
import com.facebook.react.devsupport.interfaces.DevSupportManager

interface ReactHost {
    val devSupportManager: DevSupportManager
    val currentReactContext: ReactContext?

    fun start()

    fun onHostResume(activity: Activity?)

    fun onHostPause(activity: Activity?)

    fun onHostDestroy(activity: Activity?)

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)

    fun addReactInstanceEventListener(listener: ReactInstanceEventListener)
}

fun interface ReactInstanceEventListener {
    fun onReactContextInitialized(context: ReactContext)
}
