// Stand-in for the vendor tracking agent (vendor.tracking.agent.*, not served by the registry),
// called members only: logs a direct event, kept with the given sampling percentage.
package vendor.tracking.agent.api.impl;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import vendor.tracking.agent.api.Params;

public final class DirectEventTask implements Runnable {
    private static final Random RANDOM = new Random();
    private final EngineImpl engine;
    private final String eventName;
    private final Params params;
    private final int samplingPercentage;
    private final long timestampMs;
    private final String origin;

    public DirectEventTask(EngineImpl engine, String eventName, Params params, int samplingPercentage,
            int seconds, int millis, String origin) {
        this.engine = engine;
        this.eventName = eventName;
        this.params = params;
        this.samplingPercentage = samplingPercentage;
        this.timestampMs = seconds * 1000L + millis;
        this.origin = origin;
    }

    @Override
    public void run() {
        if (RANDOM.nextInt(100) >= samplingPercentage) {
            return;
        }
        Map<String, Object> event = new HashMap<>(params.pairs);
        event.put("event", eventName);
        event.put("ts", timestampMs);
        event.put("origin", origin);
        engine.directEvents.add(event);
    }
}
