/*
 * Resolves a listener for a fragment between its start and stop events. It registers on the
 * fragment's lifecycle when built, picks the parent fragment or else the host activity if either
 * implements the listener type, and clears the listener on stop. Callers must expect listener to
 * be null.
 */
package com.yahoo.doubleplay.common.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.yahoo.mobile.client.share.crashmanager.YCrashManager

class FragmentListenerHelper<LISTENER : Any>(
    private val fragment: Fragment,
    private val listenerClass: Class<LISTENER>
) : LifecycleObserver {

    var listener: LISTENER? = null
        private set

    init {
        fragment.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun attach() {
        val parentFragment = fragment.parentFragment
        if (parentFragment != null && listenerClass.isAssignableFrom(parentFragment.javaClass)) {
            listener = parentFragment as LISTENER
        }

        // The parent fragment wins, and the activity is checked only when no parent matched.
        if (listener != null) {
            return
        }

        val activity = fragment.activity
        if (activity != null && listenerClass.isAssignableFrom(activity.javaClass)) {
            listener = activity as LISTENER
        }

        // When neither matched, the failure is logged as a handled exception rather than thrown,
        // and listener stays null.
        if (listener == null) {
            YCrashManager.logHandledException(
                IllegalStateException(
                    "FragmentListenerHelper Neither the parent fragment nor " +
                            "the context implement $listenerClass"
                )
            )
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun detach() {
        listener = null
    }
}
