package com.yahoo.doubleplay.io.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yahoo.doubleplay.config.AppConfig;
import com.yahoo.doubleplay.io.controller.ContentRequester;

/**
 * Receiver which polls the stream when it is triggered.
 */
public class StreamPollingAlarm extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each alarm broadcast asks for a refresh of the configured stream; the null second
        // argument is passed as it stands.
        ContentRequester requester = ContentRequester.getInstance(context);

        // Poll the stream.
        requester.refresh(AppConfig.getInstance().getStreamId(), null);
    }

}
