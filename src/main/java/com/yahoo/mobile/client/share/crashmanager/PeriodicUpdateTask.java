/*
 * One run collects memory info from ActivityManager, file-system space for the app's files
 * directory, and the sticky battery broadcast. It then writes these and the elapsed realtime as
 * longs at fixed offsets in the YCrashContext buffer. The context is reached through the helper's
 * listener, cast to AppStateListener. All seven writes happen under the context's monitor, so they
 * form one step against any other code that locks the context.
 */
package com.yahoo.mobile.client.share.crashmanager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.StatFs;
import android.os.SystemClock;

import com.yahoo.mobile.client.crashmanager.utils.Logger;

/** Every few seconds writes memory, storage, battery and uptime into the context. */
final class PeriodicUpdateTask implements Runnable {
    private final YCrashContextHelper helper;

    PeriodicUpdateTask(YCrashContextHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        try {
            Context app = helper.application;
            ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
            // Without an ActivityManager, the MemoryInfo keeps its zero defaults and zeros are
            // written for memory.
            if (am != null) am.getMemoryInfo(memory);
            StatFs stat = new StatFs(app.getFilesDir().getAbsolutePath());
            // Registering a null receiver only returns the last sticky battery intent. If that is
            // null, level and scale both stay 0.
            Intent battery = app.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            long level = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            long scale = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
            YCrashContext context = ((YCrashContext.AppStateListener) helper.listener).context;
            synchronized (context) {
                context.buffer.putLong(YCrashContext.availableMemoryOffset, memory.availMem);
                context.buffer.putLong(YCrashContext.totalMemoryOffset, memory.totalMem);
                context.buffer.putLong(YCrashContext.availableStorageOffset, stat.getAvailableBytes());
                context.buffer.putLong(YCrashContext.totalStorageOffset, stat.getTotalBytes());
                // Level and scale are stored raw, not as a percentage; for example, 45 and 100 are
                // written as 45 and 100.
                context.buffer.putLong(YCrashContext.availableBatteryOffset, level);
                context.buffer.putLong(YCrashContext.totalBatteryOffset, scale);
                context.buffer.putLong(YCrashContext.uptimeOffset, SystemClock.elapsedRealtime());
            }
        } catch (RuntimeException e) {
            // Any runtime failure, such as a failed cast or a bad StatFs path, is logged and the
            // rest of this run is skipped.
            Logger.logException(e, "in YCrashContextHelper.PeriodicUpdateTask");
        }
    }
}
