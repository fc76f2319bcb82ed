package permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import contacts.ContactsPermissionCallback

/** Whether the app may read the device's contacts. */
val Context.hasContactsPermission: Boolean
    get() = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED

/** Asks the user of [fragment]'s screen for the contacts permission. */
class ContactsPermissions private constructor(private val fragment: Fragment) {

    /** Tells [callback] whether the permission is held: at once when it is, else after the user answers. */
    fun requestPermission(callback: ContactsPermissionCallback) {
        if (fragment.requireContext().hasContactsPermission) {
            callback.onResult(true)
            return
        }
        var launcher: ActivityResultLauncher<String>? = null
        launcher = fragment.requireActivity().activityResultRegistry.register(KEY, ActivityResultContracts.RequestPermission()) { granted ->
            launcher?.unregister()
            callback.onResult(granted)
        }
        launcher.launch(Manifest.permission.READ_CONTACTS)
    }

    companion object {
        private const val KEY = "contacts_permission"

        @JvmStatic
        fun getInstance(fragment: Fragment): ContactsPermissions = ContactsPermissions(fragment)
    }
}
