// Stand-in for the vendor tracking agent (vendor.tracking.agent.*, not served by the registry),
// called members only: logs a location event with its parameters.
package vendor.tracking.agent.api.impl;

import android.location.Location;

import java.util.HashMap;
import java.util.Map;

import vendor.tracking.agent.api.Params;

public final class LocationTask implements Runnable {
    private final EngineImpl engine;
    private final Location location;
    private final Params params;

    public LocationTask(EngineImpl engine, Location location, Params params, EngineImpl target) {
        this.engine = target;
        this.location = location;
        this.params = params;
    }

    @Override
    public void run() {
        Map<String, Object> event = new HashMap<>(params.pairs);
        event.put("lat", location.getLatitude());
        event.put("lon", location.getLongitude());
        engine.locationEvents.add(event);
    }
}
