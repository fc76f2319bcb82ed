package com.yahoo.platform.mobile.crt.service.push;

import java.util.EnumMap;
import java.util.Map;

/**
 * The handler of each push product, as the GCM receiver looks it up.
 */
public final class PushHandlerRegistry {
    private static final Map<PushConstants.PushProduct, PushHandler> handlers =
            new EnumMap<>(PushConstants.PushProduct.class);

    private PushHandlerRegistry() {}

    public static synchronized void register(PushConstants.PushProduct product, PushHandler handler) {
        handlers.put(product, handler);
    }

    public static synchronized PushHandler getHandler(PushConstants.PushProduct product) {
        return handlers.get(product);
    }
}
