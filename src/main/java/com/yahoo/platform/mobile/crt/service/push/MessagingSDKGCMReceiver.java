/*
 * Receives push broadcasts and forwards Google Cloud Messaging data messages to the push handler
 * registered for the GCM product. Intents without extras or without an action are dropped before
 * any GCM call. The message type that GoogleCloudMessaging reports is logged together with the
 * action when the logger level allows info output.
 */
package com.yahoo.platform.mobile.crt.service.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.yahoo.platform.mobile.push.PushLogger;

public class MessagingSDKGCMReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Bundle bundle = intent.getExtras();
        
        if (bundle == null)
        {
            return;
        }

        String action = intent.getAction();
        
        if (action == null)
        {
            return;
        }
        
        GoogleCloudMessaging googleCloudMessaging = GoogleCloudMessaging.getInstance(context);
        String messageType = googleCloudMessaging.getMessageType(intent);
        
        if (PushLogger.logLevel <= Log.INFO)
        {
            PushLogger.info("MessagingSDKGCMReceiver", "receive message type: " + messageType);
            PushLogger.info("MessagingSDKGCMReceiver", "receive action: " + action);
        }

        // Only the "gcm" type is forwarded, together with the action and the extras bundle. Other
        // types are ignored, and so is a message that arrives while no GCM handler is registered.
        if ("gcm".equals(messageType))
        {
            PushHandler pushHandler = PushHandlerRegistry.getHandler(PushConstants.PushProduct.GCM_Product);
            
            if (pushHandler != null)
            {
                pushHandler.handleMessage(action, bundle);
            }
        }
    }
}
