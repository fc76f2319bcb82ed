package util

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Runs [listener] each time [activity] comes back to the front, for as long as [owner] lives. */
fun addActivityListener(activity: FragmentActivity, owner: LifecycleOwner, listener: () -> Unit) {
    val observer = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) = listener()
    }
    activity.lifecycle.addObserver(observer)
    owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) = activity.lifecycle.removeObserver(observer)
    })
}
