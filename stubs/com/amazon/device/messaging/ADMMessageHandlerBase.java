// Stand-in for Amazon Device Messaging (a vendor jar, no Maven artifact): the base class of an ADM
// message handler service, with the callbacks its subclass overrides. An incoming intent carries a
// registration id, a registration error, an unregistration notice or else a message.
package com.amazon.device.messaging;

import android.app.IntentService;
import android.content.Intent;

public abstract class ADMMessageHandlerBase extends IntentService {
    public static final String EXTRA_REGISTRATION_ID = "registration_id";
    public static final String EXTRA_ERROR = "error";
    public static final String EXTRA_UNREGISTERED = "unregistered";

    protected ADMMessageHandlerBase(String className) {
        super(className);
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent == null) return;
        if (intent.hasExtra(EXTRA_ERROR)) {
            onRegistrationError(intent.getStringExtra(EXTRA_ERROR));
        } else if (intent.hasExtra(EXTRA_UNREGISTERED)) {
            onUnregistered(intent.getStringExtra(EXTRA_UNREGISTERED));
        } else if (intent.hasExtra(EXTRA_REGISTRATION_ID)) {
            onRegistered(intent.getStringExtra(EXTRA_REGISTRATION_ID));
        } else {
            onMessage(intent);
        }
    }

    protected abstract void onMessage(Intent intent);

    protected abstract void onRegistrationError(String error);

    protected abstract void onRegistered(String registrationId);

    protected abstract void onUnregistered(String registrationId);
}
