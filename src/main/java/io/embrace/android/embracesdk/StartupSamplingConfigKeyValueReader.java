/*
 * Builds a startup sampling config from the map KeyValueReader parsed, reading five integer keys
 * that match the ones StartupSamplingConfigKeyValueWriter writes.
 */
package io.embrace.android.embracesdk;

import androidx.annotation.Nullable;

import io.embrace.android.embracesdk.logging.InternalEmbraceLogger;

import java.util.Map;

class StartupSamplingConfigKeyValueReader extends KeyValueReader<Config.StartupSamplingConfig> {
    public StartupSamplingConfigKeyValueReader(InternalEmbraceLogger logger) {
        super(logger);
    }

    @Override
    @Nullable
    public Config.StartupSamplingConfig transform(@Nullable Map<String, String> propertiesMap) {
        if (propertiesMap == null) {
            return null;
        }

        // A missing key or unparsable text becomes null through intFromString rather than failing
        // the read; for example, pct_enabled=abc gives a null first argument.
        return new Config.StartupSamplingConfig(
            intFromString(propertiesMap.get("pct_enabled")),
            intFromString(propertiesMap.get("sample_interval")),
            intFromString(propertiesMap.get("sample_granularity")),
            intFromString(propertiesMap.get("sampling_duration")),
            intFromString(propertiesMap.get("stacktrace_length"))
        );
    }
}
