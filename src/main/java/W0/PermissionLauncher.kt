package W0

import androidx.activity.result.ActivityResultLauncher

/** Asks the user for one runtime permission, named when it is launched. */
typealias PermissionLauncher = ActivityResultLauncher<String>
