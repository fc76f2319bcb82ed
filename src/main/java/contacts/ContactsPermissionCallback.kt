package contacts

import android.app.Activity

/** Hears whether the user let the app read the contacts; told only while [activity] is not finishing. */
class ContactsPermissionCallback(private val activity: Activity, private val onResult: (Boolean) -> Unit) {
    fun onResult(granted: Boolean) {
        if (!activity.isFinishing) onResult.invoke(granted)
    }
}
