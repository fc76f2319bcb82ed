// Stand-in for the vendor analytics SDK core (vendor.analytics.sdk.*, not served by the registry),
// called members only: writes the device's memory state as a telemetry event.
package vendor.analytics.sdk.core;

import android.app.ActivityManager;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class ColdStartTask implements Runnable {
    private final Telemetry telemetry;
    private final ActivityManager activityManager;
    private final String eventLabel;

    public ColdStartTask(Telemetry telemetry, ActivityManager activityManager, Context context, String eventLabel) {
        this.telemetry = telemetry;
        this.activityManager = activityManager;
        this.eventLabel = eventLabel;
    }

    @Override
    public void run() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        Map<String, String> params = new HashMap<>();
        params.put("avail_mem", Long.toString(info.availMem));
        params.put("total_mem", Long.toString(info.totalMem));
        params.put("low_mem", Boolean.toString(info.lowMemory));
        telemetry.record(eventLabel, params);
    }
}
