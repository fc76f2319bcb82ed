package com.yahoo.mobile.client.android.homerun.io.task;

import android.content.Context;
import android.content.Intent;

/** One piece of a queue service's work, run on its worker thread with the intent that asked for it. */
public interface IntentTask {
    void execute(Context context, Intent intent);
}
