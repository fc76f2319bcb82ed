/*
 * Turns a startup sampling config into five string entries for KeyValueWriter to escape and write,
 * keyed by the names StartupSamplingConfigKeyValueReader reads back.
 */
package io.embrace.android.embracesdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.embrace.android.embracesdk.clock.Clock;
import io.embrace.android.embracesdk.logging.InternalEmbraceLogger;

import java.util.HashMap;
import java.util.Map;

class StartupSamplingConfigKeyValueWriter
    extends KeyValueWriter<Config.StartupSamplingConfig> {
    private final Clock clock;

    public StartupSamplingConfigKeyValueWriter(@NonNull Clock clock,
                                               @NonNull InternalEmbraceLogger logger) {
        super(logger);
        this.clock = clock;
    }

    @Override
    @Nullable
    public Map<String, String> transform(
        @NonNull Config.StartupSamplingConfig config) {
        // Put order does not matter: a HashMap fixes no line order, and the reader looks keys up
        // by name.
        Map<String, String> map = new HashMap<>();
        // If a getter returns a null object, String.valueOf gives the text null, which sanitizeMap
        // keeps; the reader's intFromString fails to parse it and yields null again.
        map.put("pct_enabled", String.valueOf(config.getPctEnabled()));
        map.put("sample_granularity", String.valueOf(config.getSampleGranularity()));
        map.put("sample_interval", String.valueOf(config.getSampleInterval()));
        map.put("sampling_duration", String.valueOf(config.getSamplingDuration()));
        map.put("stacktrace_length", String.valueOf(config.getMaxStacktraceLength()));
        return map;
    }
}
