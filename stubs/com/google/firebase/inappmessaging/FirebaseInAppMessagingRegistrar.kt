// Stand-in for Firebase In-App Messaging's component registrar (not served, see README): its
// component factory hands out the SDK's one instance.
package com.google.firebase.inappmessaging

import com.google.firebase.components.ComponentContainer

class FirebaseInAppMessagingRegistrar {
    companion object {
        @JvmStatic
        fun a(registrar: FirebaseInAppMessagingRegistrar, container: ComponentContainer): FirebaseInAppMessaging =
            FirebaseInAppMessaging.getInstance()
    }
}
