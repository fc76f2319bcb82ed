/*
 * Serves as the Firebase In-App Messaging display. It keeps the message FIAM hands it together
 * with that message's callbacks and campaign ID, and sends a flat summary of the message to
 * eventListener. The module functions find this state later through the shared instance to report
 * impressions, clicks, dismissals and errors, and they or DisplayCallbackHandler clear it
 * afterwards. Reads and writes of the three state fields go through dispatcher, so with the
 * default runner they happen on the main thread.
 */
package com.yahoo.ynews.nativeinappmessaging

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks
import com.google.firebase.inappmessaging.model.BannerMessage
import com.google.firebase.inappmessaging.model.CardMessage
import com.google.firebase.inappmessaging.model.ImageOnlyMessage
import com.google.firebase.inappmessaging.model.InAppMessage
import com.google.firebase.inappmessaging.model.ModalMessage
import com.google.firebase.installations.FirebaseInstallations

/**
 * The default runner runs work at once when already on the main looper and otherwise posts it to
 * the lazily created main handler; a different runner can be passed in.
 */
class FiamDisplayComponent(
    post: (() -> Unit) -> Unit = { work ->
        if (Looper.myLooper() == Looper.getMainLooper()) work() else mainHandler.post(work)
    },
) : FirebaseInAppMessagingDisplay {

    // These three fields form one unit: displayMessage sets them together, and they are set back
    // to null together once the message is clicked, dismissed or fails to display.
    var currentMessage: InAppMessage? = null
    var callbacks: FirebaseInAppMessagingDisplayCallbacks? = null
    var campaignId: String? = null

    /** Receives a summary of each displayed message. */
    var eventListener: ((Map<String, String?>) -> Unit)? = null

    /** Runs message-display state work on the main thread. */
    val dispatcher: (() -> Unit) -> Unit = post

    /**
     * Reports a display event for the currently-active message to the registered
     * listener.
     */
    fun reportDisplayEvent() {
        val message = currentMessage ?: return
        val campaignMetadata = message.campaignMetadata
        val campaignEventListener = eventListener ?: return
        // A blank campaign ID is sent as an empty string, for example " " becomes "", while the
        // campaign name is passed through unchanged.
        val valuesList = listOf(
            "campaignId" to campaignMetadata.campaignId.takeUnless { it.isBlank() }.orEmpty(),
            "campaignName" to campaignMetadata.campaignName,
        )
        val allValues = mutableMapOf<String, String?>(*valuesList.toTypedArray())

        // Stores an empty string as null rather than leaving the key out, so a card with an empty
        // title still yields a "title" entry whose value is null; a null text gives the same
        // result.
        fun putValue(key: String, value: String?) {
            allValues[key] = value?.takeIf(String::isNotEmpty)
        }

        fun valueMappingFunction(message: InAppMessage, type: String) {
            allValues["type"] = type
            if (message is ModalMessage) {
                putValue("title", message.title?.text)
                putValue("body", message.body?.text)
                putValue("imageUrl", message.imageData?.imageUrl)
                putValue("buttonLabel", message.action?.button?.text?.text)
                putValue("actionUrl", message.action?.actionUrl)
            } else if (message is CardMessage) {
                putValue("title", message.title?.text)
                putValue("body", message.body?.text)
                putValue("imageUrl", message.portraitImageData?.imageUrl)
                putValue("buttonLabel", message.primaryAction?.button?.text?.text)
                putValue("actionUrl", message.primaryAction?.actionUrl)
                putValue("secondaryButtonLabel", message.secondaryAction?.button?.text?.text)
            } else if (message is BannerMessage) {
                putValue("title", message.title?.text)
                putValue("body", message.body?.text)
                putValue("imageUrl", message.imageData?.imageUrl)
                putValue("actionUrl", message.action?.actionUrl)
            } else if (message is ImageOnlyMessage) {
                putValue("imageUrl", message.imageData?.imageUrl)
                putValue("actionUrl", message.action?.actionUrl)
            }
        }

        // Each of the four known types gets its own type label and fields; any other message type
        // is reported as "unknown" with only the campaign fields.
        when (message) {
            is ModalMessage -> valueMappingFunction(message, "modal")
            is CardMessage -> valueMappingFunction(message, "card")
            is BannerMessage -> valueMappingFunction(message, "banner")
            is ImageOnlyMessage -> valueMappingFunction(message, "imageOnly")
            else -> valueMappingFunction(message, "unknown")
        }
        campaignEventListener(allValues)
    }

    /**
     * Sets this component as the FIAM display and, in debuggable builds, logs the
     * installation ID once the display is installed.
     */
    fun installDisplayComponent(isDebuggable: Boolean) {
        // Any throwable from getting FIAM or setting the display is logged as a warning and skips
        // the debug ID logging instead of reaching the caller.
        val installed = try {
            FirebaseInAppMessaging.getInstance().setMessageDisplayComponent(this)
            true
        } catch (e: Throwable) {
            Log.w("FiamDisplay", "FIAM display component not installed", e)
            false
        }
        if (installed && isDebuggable) {
            try {
                val installationIdTask = FirebaseInstallations.getInstance().id
                installationIdTask.addOnSuccessListener { installationId ->
                    Log.d("FiamDisplay", "FIAM installation ID: $installationId")
                }
            } catch (e: Throwable) {
                // Best effort; failures are ignored.
            }
        }
    }

    override fun displayMessage(message: InAppMessage, callbacks: FirebaseInAppMessagingDisplayCallbacks) {
        // A new message replaces any earlier state without dismissing the earlier message, and the
        // summary is reported only after all three fields are set, because reportDisplayEvent
        // reads currentMessage.
        dispatcher {
            currentMessage = message
            this.callbacks = callbacks
            campaignId = message.campaignMetadata.campaignId
            reportDisplayEvent()
        }
    }

    companion object {
        /**
         * One shared component, created on first access, is used by both the lifecycle listener
         * and the module functions, so state set when FIAM displays a message is visible to later
         * commands.
         */
        val instance: FiamDisplayComponent by lazy { FiamDisplayComponent() }
        val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    }
}
