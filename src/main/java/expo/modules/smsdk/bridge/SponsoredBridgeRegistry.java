package expo.modules.smsdk.bridge;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Static holder for the shared bridge instance and a concurrent map of pending ads. The instance
 * field is not synchronized.
 */
public abstract class SponsoredBridgeRegistry {

    public static SMAdBridge instance;

    public static final ConcurrentHashMap pendingAds;

    static {
        ConcurrentHashMap concurrentHashMap;
        pendingAds = concurrentHashMap = new ConcurrentHashMap();
    }

    /** The start registers the app's bridge here before React Native loads. */
    public static void registerSharedBridge(SMAdBridge bridge) {
        instance = bridge;
    }
}
