package notifications

import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment

/** Whether the app may show notifications. */
fun Fragment.pushPermissionGranted(): Boolean = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
