package com.yahoo.mobile.client.android.homerun.io.task;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The saved-for-later list is kept only in the stream store, so syncing it tells the screens
 * that it is current (the local broadcast ACTION_SAVE_FOR_LATER_UPDATED).
 */
public class SaveForLaterSyncTask implements IntentTask {
    @Override
    public void execute(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("com.yahoo.mobile.client.android.homerun.action.ACTION_SAVE_FOR_LATER_UPDATED"));
    }
}
