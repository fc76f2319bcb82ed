package com.yahoo.platform.mobile.crt.service.push;

import android.os.Bundle;

/**
 * Receives the push messages and tokens that the messaging services take in.
 */
public interface PushSubscriber {
    void onMessage(String action, Bundle extras);

    void onToken(String token);
}
