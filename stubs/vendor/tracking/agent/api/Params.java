// Stand-in for the vendor tracking agent (vendor.tracking.agent.*, not served by the registry),
// called members only: the key-value pairs sent with an event.
package vendor.tracking.agent.api;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Params {
    public final Map<String, Object> pairs = new LinkedHashMap<>();

    public void addPair(String key, Object value) {
        pairs.put(key, value);
    }
}
