/*
 * Pairs each permission request kind with the Android permissions it needs and an alert string
 * resource id.
 */
package landaZo.core

import com.yahoo.mobile.client.android.yahoo.R

enum class PermissionsRequestType(
        val neededPermissions: Array<String>,
        val alertText: Int
) {
    CREATE_COMMENT_CAMERA(arrayOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"),
            R.string.landazo_core_no_permissions_alert_text)
}
