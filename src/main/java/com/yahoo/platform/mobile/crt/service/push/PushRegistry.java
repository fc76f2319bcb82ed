/*
 * Keeps two static enum-keyed maps, one of subscribers by push type and one of provider handlers.
 * A second register for a type overwrites the first, and a lookup for an unregistered type returns
 * null. All access synchronizes on the class, so registration and lookup may run on different
 * threads.
 */
package com.yahoo.platform.mobile.crt.service.push;

import android.content.Context;

import java.util.EnumMap;
import java.util.Map;

/**
 * Where the messaging services find the subscriber of each push type and the handler of each
 * token provider.
 */
public final class PushRegistry {
    private static final Map<PushTypes.Subscriber, PushSubscriber> subscribers =
            new EnumMap<>(PushTypes.Subscriber.class);
    private static final Map<PushTypes.Provider, Object> providers =
            new EnumMap<>(PushTypes.Provider.class);

    private PushRegistry() {}

    public static synchronized void register(PushTypes.Subscriber type, PushSubscriber subscriber) {
        subscribers.put(type, subscriber);
    }

    public static synchronized void register(PushTypes.Provider type, Object handler) {
        providers.put(type, handler);
    }

    public static synchronized PushSubscriber getService(PushTypes.Subscriber type) {
        return subscribers.get(type);
    }

    /**
     * The context is not read; the result depends only on the type.
     */
    public static synchronized Object getService(Context context, PushTypes.Provider type) {
        return providers.get(type);
    }
}
