// Stand-in for the vendor analytics SDK core (vendor.analytics.sdk.*, not served by the registry),
// called members only: telemetry sampling, duration timers and the records that telemetry
// events leave, written on a background executor.
package vendor.analytics.sdk.core;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Telemetry {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public Map<String, Float> samplingTable;
    public float defaultSamplingPercentage = 1F;
    public boolean enabled = true;
    public final Map<String, Long> startTimes = new ConcurrentHashMap<>();
    public final List<Map<String, String>> records = Collections.synchronizedList(new ArrayList<>());
    private final Random random = new Random();

    /** Logs when enabled; a sampled event passes with the percentage of its table entry or the default. */
    public boolean shouldLog(boolean enableSample, String eventName) {
        if (!enabled) {
            return false;
        }
        if (!enableSample) {
            return true;
        }
        Float percentage = samplingTable == null ? null : samplingTable.get(eventName);
        return random.nextFloat() < (percentage != null ? percentage : defaultSamplingPercentage);
    }

    /** A copy without null keys or values. */
    public Map<String, String> sanitizeParams(Map<String, String> params) {
        Map<String, String> sanitized = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    sanitized.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return sanitized;
    }

    public void logDuration(boolean enableSample, String eventName, long elapsedTimeMs, String target,
            Map<String, String> category) {
        if (!shouldLog(enableSample, eventName)) {
            return;
        }
        Map<String, String> params = sanitizeParams(category);
        params.put("duration", Long.toString(elapsedTimeMs));
        if (target != null) {
            params.put("target", target);
        }
        record(eventName, params);
    }

    /** Ends the timer that logDurationStart began; without one nothing is logged. */
    public void stopDuration(boolean enableSample, String eventName, String target, Map<String, String> category) {
        Long start = startTimes.remove(eventName);
        if (start != null) {
            logDuration(enableSample, eventName, SystemClock.uptimeMillis() - start, target, category);
        }
    }

    public void record(String eventName, Map<String, String> params) {
        Map<String, String> entry = new HashMap<>(params);
        entry.put("event", eventName);
        records.add(entry);
    }
}
