/*
 * Implements the native functions as one callable chosen by functionId, reading its arguments by
 * position. Id 0 fetches the installation ID into a promise. Ids 1 to 4 report an impression, a
 * click, a dismissal or a display error for a campaign. Any other id reinstalls the display.
 * Campaign commands reach FIAM only through withActiveCampaign, so they act only while that
 * campaign is the one FiamDisplayComponent holds.
 */
package com.yahoo.ynews.nativeinappmessaging

import android.util.Log

import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks.InAppMessagingErrorReason
import com.google.firebase.inappmessaging.model.InAppMessage
import com.google.firebase.installations.FirebaseInstallations

import expo.modules.kotlin.Promise

class FiamModuleFunctions(val functionId: Int) : (Array<Any?>) -> Any? {
    override fun invoke(args: Array<Any?>): Any? {
        return when (functionId) {
            0 -> {
                // Arguments are cast without checks, so a missing or mistyped argument throws
                // here.
                val promise = args[0] as Promise
                val installationsTask = FirebaseInstallations.getInstance().id
                val command = PromiseResolver(promise, 0)
                installationsTask.addOnSuccessListener { command(it) }
                installationsTask.addOnFailureListener { error ->
                    promise.reject("ERR_INSTALLATION_ID", error.message, error)
                }
                // Returns the pending task itself; the promise, not this value, carries the ID.
                installationsTask
            }
            1 -> {
                val campaignId = args[0] as String
                val component = FiamDisplayComponent.instance
                // An impression leaves the state in place, so a click or dismissal can still
                // follow for the same campaign.
                component.withActiveCampaign(campaignId) { _, callbacks -> callbacks.impressionDetected() }
                Unit
            }
            2 -> {
                val campaignId = args[0] as String
                val component = FiamDisplayComponent.instance
                val callback = DisplayCallbackHandler(component, 1)
                component.withActiveCampaign(campaignId, callback)
                Unit
            }
            3 -> {
                val campaignId = args[0] as String
                val component = FiamDisplayComponent.instance
                val callback = DisplayCallbackHandler(component, 0)
                component.withActiveCampaign(campaignId, callback)
                Unit
            }
            4 -> {
                val campaignId = args[0] as String
                val reason = args[1] as String
                val component = FiamDisplayComponent.instance
                component.withActiveCampaign(campaignId) { _, callbacks ->
                    Log.w("FiamDisplay", "Display error for campaign $campaignId: $reason")
                    callbacks.displayErrorEncountered(InAppMessagingErrorReason.UNSPECIFIED_RENDER_ERROR)
                    // Clearing after the error report makes later commands for this campaign do
                    // nothing.
                    component.currentMessage = null
                    component.callbacks = null
                    component.campaignId = null
                }
                Unit
            }
            else -> {
                val component = FiamDisplayComponent.instance
                // Passes false, so a reinstall through this path never logs the installation ID.
                component.installDisplayComponent(false)
                Unit
            }
        }
    }
}

/** Runs [action] on the component's dispatcher while [campaignId] is the displayed campaign. */
private fun FiamDisplayComponent.withActiveCampaign(
    campaignId: String,
    action: (InAppMessage, FirebaseInAppMessagingDisplayCallbacks) -> Unit,
) {
    dispatcher {
        val message = currentMessage
        val activeCallbacks = callbacks
        // The fields are read inside the dispatched block and all three must match; with no
        // message shown or a different campaign ID nothing runs and nothing is reported back. For
        // example, after a dismissal clears the state, a second dismissal for the same ID is
        // ignored.
        if (message != null && activeCallbacks != null && this.campaignId == campaignId) {
            action(message, activeCallbacks)
        }
    }
}
