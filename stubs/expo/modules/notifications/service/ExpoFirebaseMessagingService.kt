// Stand-in for expo-notifications' Firebase messaging service (npm-only, see README): [b] makes the
// delegate that the service hands its messages and tokens to (LazyFactoryFunction kind 23).
package expo.modules.notifications.service

import android.content.Context
import com.google.firebase.messaging.FirebaseMessagingService

class ExpoFirebaseMessagingService : FirebaseMessagingService() {
    companion object {
        @JvmStatic
        fun b(service: ExpoFirebaseMessagingService): FirebaseMessagingDelegate = FirebaseMessagingDelegate(service)
    }
}

/** Where the service's messages go, with the context they are handled in. */
class FirebaseMessagingDelegate(val context: Context)
