// Stand-in for React Native's ReactContext, ReactApplicationContext and NativeModule: the context
// that holds the native modules of the packages and the current activity.
package com.facebook.react.bridge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import java.lang.ref.WeakReference

/**
 * Unlike React Native, ActivityEventListener has no onNewIntent, and the context keeps modules
 * itself by name, a later one replacing an earlier namesake.
 */
interface NativeModule {
    fun getName(): String
}

interface ActivityEventListener {
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)
}

open class ReactContext(base: Context) : ContextWrapper(base) {
    private var activity: WeakReference<Activity>? = null
    private val nativeModules = LinkedHashMap<String, NativeModule>()
    private val activityEventListeners = ArrayList<ActivityEventListener>()

    val currentActivity: Activity?
        get() = activity?.get()

    fun setCurrentActivity(current: Activity?) {
        activity = current?.let { WeakReference(it) }
    }

    fun addNativeModule(module: NativeModule) {
        nativeModules[module.getName()] = module
    }

    fun getNativeModule(name: String): NativeModule? = nativeModules[name]

    fun addActivityEventListener(listener: ActivityEventListener) {
        activityEventListeners.add(listener)
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        activityEventListeners.toList().forEach { it.onActivityResult(activity, requestCode, resultCode, data) }
    }
}

class ReactApplicationContext(base: Context) : ReactContext(base)
