// Stand-in for the vendor analytics SDK's engine bridge (not served by the registry), called
// members only: the one tracking engine, and event parameters in its form.
package vendor.analytics.sdk.bridge.engine;

import java.util.Map;

import vendor.tracking.agent.api.Engine;
import vendor.tracking.agent.api.Params;
import vendor.tracking.agent.api.impl.EngineImpl;

public final class Provider {
    private static EngineImpl engine;

    private Provider() {}

    public static synchronized Engine getEngine() {
        if (engine == null) {
            engine = new EngineImpl();
        }
        return engine;
    }

    public static Params toParams(Map<String, Object> values) {
        Params params = new Params();
        if (values != null) {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                params.addPair(entry.getKey(), entry.getValue());
            }
        }
        return params;
    }
}
