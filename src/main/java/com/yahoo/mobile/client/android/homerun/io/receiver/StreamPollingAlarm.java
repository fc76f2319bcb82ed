package com.yahoo.mobile.client.android.homerun.io.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yahoo.mobile.client.android.homerun.io.Services.ContentWriterFactory;
import com.yahoo.mobile.client.android.homerun.io.client.StreamClient;
import com.yahoo.mobile.client.android.homerun.model.CategoryRegistry;

/**
 * Implements a BroadcastReceiver to trigger polling at regular interval for
 * content stream updates.
 *
 */
public class StreamPollingAlarm extends BroadcastReceiver
{
    // Sync manager instance.
    private static final StreamClient syncManager = ContentWriterFactory
            .getInstance();

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // This refreshes whichever category is selected when the alarm fires, not the one selected
        // when the alarm was scheduled.
        syncManager.refreshStream(CategoryRegistry.getInstance().getSelectedCategory());
    }

    /**
     * Sets the recurring alarm to the specified interval.
     *
     * @param context End point of this implicit intent.
     * @param interval Expected interval in milliseconds.
     */
    public void scheduleRepeating(Context context, long interval)
    {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, StreamPollingAlarm.class);
        // cancelAlarm must build an equal intent with request code 0 so that it matches this
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        // first poll happens after one interval
        long trigger = System.currentTimeMillis() + interval;
        // RTC_WAKEUP wakes the device. Calling this again with the same PendingIntent replaces the
        // earlier schedule.
        manager.setRepeating(AlarmManager.RTC_WAKEUP, trigger, interval, pendingIntent);
    }

    /**
     * Cancels the alarm, if any, of this type for a given context.
     *
     * @param context The context to match with the alarm.
     */
    public void cancelAlarm(Context context)
    {
        Intent intent = new Intent(context, StreamPollingAlarm.class);
        PendingIntent sender = PendingIntent.getBroadcast(context,
                0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }
}
