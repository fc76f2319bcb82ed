package com.yahoo.ynews.nativeapplifecycle

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import expo.modules.core.interfaces.ReactActivityHandler

/**
 * Locates the React root view below the activity's content view and hands it to
 * [StartupMetrics.attachRoot]. When the root view is not there yet, the content view is watched
 * for added children until it shows up.
 */
class ContentRootListener : ReactActivityHandler {
  override fun onDidCreateReactActivityDelegate(activity: Activity) {
    val state = StartupMetrics.state
    // Only the flag is read under the lock; the view work below runs without it.
    val attached = synchronized(state) { state.attached }
    if (attached) return
    val content =
      activity.findViewById<ViewGroup>(android.R.id.content) ?: return
    StartupMetrics.findRootView(content)?.let {
      StartupMetrics.attachRoot(it)
      return
    }
    content.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
      override fun onChildViewAdded(parent: View?, child: View?) {
        // Searches the whole content view, since the root may sit deeper than the added child.
        val root = StartupMetrics.findRootView(content) ?: return
        // Cleared before attaching so later additions trigger no further searches; this also
        // replaces any other hierarchy listener on the content view.
        content.setOnHierarchyChangeListener(null)
        StartupMetrics.attachRoot(root)
      }

      override fun onChildViewRemoved(parent: View?, child: View?) {}
    })
  }
}
