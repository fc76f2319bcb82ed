package com.yahoo.doubleplay.io.handler;

import android.content.Context;
import android.content.Intent;

/** The work of one action of the SDK's processor services, run on a service thread with the intent that asked for it. */
public interface ActionHandler {
    void handle(Context context, Intent intent);
}
