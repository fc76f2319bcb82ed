// Stand-in for legacy GCM (play-services-gcm is not served): the message-type lookup that the GCM
// receiver calls. A broadcast names its type in the "message_type" extra; one without it is a
// plain message, "gcm".
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public final class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    private static GoogleCloudMessaging instance;

    private GoogleCloudMessaging() {}

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) instance = new GoogleCloudMessaging();
        return instance;
    }

    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
