package com.yahoo.mobile.client.android.homerun.io.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.yahoo.mobile.client.android.homerun.io.service.GCMIntentService;

/**
 * The older app's push receiver: hands each Cloud Messaging broadcast to GCMIntentService under a
 * wake lock, which the service releases when it is done.
 */
public class GCMBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        startWakefulService(context, intent.setClass(context, GCMIntentService.class));
    }
}
