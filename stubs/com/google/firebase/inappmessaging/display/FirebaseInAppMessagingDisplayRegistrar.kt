// Stand-in for Firebase In-App Messaging Display's component registrar (not served, see README):
// Firebase's own message UI is not here, so the display component it hands out is the one that
// the app installed on the SDK (null until then).
package com.google.firebase.inappmessaging.display

import com.google.firebase.components.ComponentContainer
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay

class FirebaseInAppMessagingDisplayRegistrar {
    companion object {
        @JvmStatic
        fun a(registrar: FirebaseInAppMessagingDisplayRegistrar, container: ComponentContainer): FirebaseInAppMessagingDisplay? =
            FirebaseInAppMessaging.getInstance().messageDisplayComponent
    }
}
