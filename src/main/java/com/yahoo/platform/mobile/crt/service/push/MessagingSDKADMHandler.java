/*
 * Receives Amazon Device Messaging callbacks and passes them to the push registry. Incoming
 * messages go to the ADM subscriber, and registration results, whether success or error, go to the
 * ADM provider's PushSubscriptionHandler. Most log lines are written only when PushLog.logLevel
 * allows that level.
 */
package com.yahoo.platform.mobile.crt.service.push;

import android.content.Intent;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.yahoo.platform.mobile.common.analytics.AnalyticsTracker;
import com.yahoo.platform.mobile.push.PushLog;

public class MessagingSDKADMHandler extends ADMMessageHandlerBase {

	public MessagingSDKADMHandler() {
		// The no-argument constructor uses this class's own name as the service name.
		super(MessagingSDKADMHandler.class.getName());
	}

	public MessagingSDKADMHandler(final String className) {
		super(className);
	}

	@Override
	protected void onMessage(final Intent raw) {
		// The analytics event is recorded before the subscriber lookup, so messages that are later
		// ignored are still counted.
		AnalyticsTracker.track("msgsdk_adm_received_notification", false, null);
		if (PushLog.logLevel <= android.util.Log.DEBUG) {
			PushLog.debug("MessagingYWA", "logReceivedAdmNotificationEvent()");
		}
		
		if (PushLog.logLevel <= android.util.Log.INFO) {
			PushLog.info("MessagingSDKADMHandler", "onMessage. Message received");
		}
		final PushSubscriber handler = PushRegistry
				.getService(PushTypes.Subscriber.ADM);
		if (handler != null) {
			// The intent's action and extras are forwarded; with no ADM subscriber the message is
			// dropped after a warning.
			handler.onMessage(raw.getAction(), raw.getExtras());
		} else {
			PushLog.warn("MessagingSDKADMHandler", "Received adm message without subscribing. Ignoring message");
		}
	}

	@Override
	protected void onRegistrationError(final String error) {
		PushLog.warn("MessagingSDKADMHandler", "MessagingSDKADMHandler:onRegistrationError " + error);
		final PushSubscriptionHandler handler = (PushSubscriptionHandler) PushRegistry.getService(
				getApplicationContext(), PushTypes.Provider.ADM);
		// An error reports a null registration id with the error text, which mirrors
		// onRegistered's id with a null error.
		handler.onRegistrationComplete(null, error);
	}

	@Override
	protected void onRegistered(final String msg) {
		if (PushLog.logLevel <= android.util.Log.INFO) {
			PushLog.info("MessagingSDKADMHandler", "MessagingSDKADMHandler:onRegistered");
		}
		final PushSubscriptionHandler handler = (PushSubscriptionHandler) PushRegistry.getService(
				getApplicationContext(), PushTypes.Provider.ADM);
		handler.onRegistrationComplete(msg, (String) null);
	}

	@Override
	protected void onUnregistered(final String registrationId) {
		// Unregistration is only logged and is not forwarded anywhere.
		if (PushLog.logLevel <= android.util.Log.INFO) {
			PushLog.info("MessagingSDKADMHandler", "MessagingSDKADMHandler:onUnregistered");
		}
	}
}
