package com.yahoo.platform.mobile.crt.service.push;

import android.os.Bundle;

/**
 * Handles the messages of one push product.
 */
public interface PushHandler {
    void handleMessage(String action, Bundle extras);
}
