package com.yahoo.mobile.client.android.homerun.view.util;

import android.content.Context;
import android.widget.Toast;

/** Shows the older app's short messages over whatever screen is open. */
public final class OverlayManager {
    private static final OverlayManager INSTANCE = new OverlayManager();

    public static OverlayManager getInstance() {
        return INSTANCE;
    }

    public void showMessage(Context context, int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }
}
