/*
 * Receives Firebase Cloud Messaging callbacks and forwards message data and new tokens to the FCM
 * subscriber in the push registry. Messages with an empty data payload are dropped, and nothing is
 * forwarded when no subscriber is registered.
 */
package com.yahoo.platform.mobile.crt.service.push;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.yahoo.platform.mobile.push.PushLog;

public class MessagingSDKFCMListenerService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The message id is read from "google.message_id" with "message_id" as the fallback, and
        // is used only for logging.
        String messageId = remoteMessage.toIntent().getExtras().getString("google.message_id");
        if (messageId == null) {
            messageId = remoteMessage.toIntent().getExtras().getString("message_id");
        }

        PushLog.info("MessagingSDKFCMListenerService", "receive message : " + messageId);

        String type = remoteMessage.toIntent().getExtras().getString("message_type");
        PushLog.info("MessagingSDKFCMListenerService", "receiveMessage type: " + type);

        // A message whose data map is empty stops here and never reaches the subscriber.
        if (remoteMessage.getData().size() == 0) {
            PushLog.warn("MessagingSDKFCMListenerService", "Push Message is missing data payload");
            return;
        }

        Intent raw = new Intent();
        // The extras are copied into a new Intent and read back as a bundle, and a null bundle
        // ends processing.
        raw.putExtras(remoteMessage.toIntent().getExtras());

        Bundle data = raw.getExtras();
        if(data == null) return;

        final PushSubscriber handler = PushRegistry
                .getService(PushTypes.Subscriber.FCM);
        if (handler != null) {
            // only the extras are forwarded, the action is null
            handler.onMessage(null, data);
        }
    }

    @Override
    public void onNewToken(final String token) {
        PushLog.info("MessagingSDKFCMListenerService", "New token received : " + token);
        // A new token reaches the FCM subscriber only if one is registered; otherwise it is only
        // logged.
        final PushSubscriber handler = PushRegistry
                .getService(PushTypes.Subscriber.FCM);
        if (handler != null) {
            handler.onToken(token);
        }

    }
}
