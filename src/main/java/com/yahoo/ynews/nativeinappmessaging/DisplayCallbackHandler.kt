/*
 * Turns a click or dismissal requested by the module functions into the matching Firebase In-App
 * Messaging callback for the message FiamDisplayComponent holds. It then clears that component's
 * message, callbacks and campaign ID, so later commands for the same campaign find nothing active
 * and do nothing.
 */
package com.yahoo.ynews.nativeinappmessaging

import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks.InAppMessagingDismissType
import com.google.firebase.inappmessaging.model.BannerMessage
import com.google.firebase.inappmessaging.model.CardMessage
import com.google.firebase.inappmessaging.model.ImageOnlyMessage
import com.google.firebase.inappmessaging.model.InAppMessage
import com.google.firebase.inappmessaging.model.ModalMessage

class DisplayCallbackHandler(val owner: FiamDisplayComponent, val kind: Int) :
    (InAppMessage, FirebaseInAppMessagingDisplayCallbacks) -> Unit {
    override fun invoke(message: InAppMessage, callbacks: FirebaseInAppMessagingDisplayCallbacks) {
        // Kind 0 dismisses the message; any other kind reports its action as clicked.
        when (kind) {
            0 -> {
                callbacks.messageDismissed(InAppMessagingDismissType.CLICK)
                owner.currentMessage = null
                owner.callbacks = null
                owner.campaignId = null
            }
            else -> {
                // Card messages have a primary and a secondary action, and the primary one counts
                // as the click; message types outside these four yield null.
                val action = when (message) {
                    is CardMessage -> message.primaryAction
                    is ModalMessage -> message.action
                    is BannerMessage -> message.action
                    is ImageOnlyMessage -> message.action
                    else -> null
                }
                // With no action to report, such as a modal whose action is null, the click is
                // reported as a CLICK dismissal instead.
                if (action != null) callbacks.messageClicked(action) else callbacks.messageDismissed(InAppMessagingDismissType.CLICK)
                owner.currentMessage = null
                owner.callbacks = null
                owner.campaignId = null
            }
        }
    }
}
