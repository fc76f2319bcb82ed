package com.yahoo.mobile.client.android.homerun.io.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yahoo.mobile.client.android.homerun.io.Services.ContentWriterFactory;
import com.yahoo.mobile.client.android.homerun.io.client.StreamClient;

/**
 * Implements a BroadcastReceiver to trigger polling at regular interval for tentpole events winners.
 *
 */
public class EventsWinnersPollingAlarm extends BroadcastReceiver
{
    // Sync manager instance.
    private static final StreamClient syncManager = ContentWriterFactory.getInstance();

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Each alarm broadcast triggers one fetch and passes no data from the intent.
        syncManager.fetchEventsWinners();
    }
}
