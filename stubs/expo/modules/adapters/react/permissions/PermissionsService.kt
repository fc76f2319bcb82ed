// Stand-in for Expo's React permissions service (expo-modules-core, npm-only here): the request
// being answered, the requests queued behind it, and the answer built from the grant results.
package expo.modules.adapters.react.permissions

import android.content.pm.PackageManager
import com.facebook.react.bridge.ReactContext
import expo.modules.interfaces.permissions.PermissionsResponseListener
import java.util.LinkedList
import java.util.Queue

open class PermissionsService(val context: ReactContext?) {
    /** The listener of the request that the activity shows now. */
    var askAsyncListener: PermissionsResponseListener? = null
    val pendingPermissionsRequests: Queue<Pair<Array<String>, PermissionsResponseListener>> = LinkedList()

    /** Each permission with whether its result is a grant; results are matched by index. */
    fun parseNativeResult(permissions: Array<String>, grantResults: IntArray): Map<String, Boolean> =
        permissions.withIndex().associate { (i, permission) ->
            permission to (grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED)
        }
}
