// Stand-in for Firebase In-App Messaging (firebase-inappmessaging is not served, see README): the
// campaign service is not reachable here, so the SDK only holds the display component that the app
// installs; the app's display is called by whoever shows a message (in tests, the test).
package com.google.firebase.inappmessaging

import com.google.firebase.inappmessaging.model.Action
import com.google.firebase.inappmessaging.model.InAppMessage

class FirebaseInAppMessaging private constructor() {
    var messageDisplayComponent: FirebaseInAppMessagingDisplay? = null
        private set

    fun setMessageDisplayComponent(display: FirebaseInAppMessagingDisplay?) {
        messageDisplayComponent = display
    }

    /** What the callbacks of each shown message are made of. */
    lateinit var displayCallbacksFactory: com.google.firebase.inappmessaging.internal.DisplayCallbacksFactory

    companion object {
        private val instance = FirebaseInAppMessaging()

        @JvmStatic
        fun getInstance(): FirebaseInAppMessaging = instance
    }
}

/** Shows a campaign message; the SDK hands it the callbacks that report what the user did. */
interface FirebaseInAppMessagingDisplay {
    fun displayMessage(message: InAppMessage, callbacks: FirebaseInAppMessagingDisplayCallbacks)
}

/** How a display reports impressions, clicks, dismissals and render errors back to the SDK. */
interface FirebaseInAppMessagingDisplayCallbacks {
    fun impressionDetected()

    fun messageDismissed(dismissType: InAppMessagingDismissType)

    fun messageClicked(action: Action)

    fun displayErrorEncountered(reason: InAppMessagingErrorReason)

    enum class InAppMessagingDismissType { CLICK }

    enum class InAppMessagingErrorReason { UNSPECIFIED_RENDER_ERROR }
}
