package com.bumptech.glide;

/**
 * App-wide state that the shrinker moved into Glide's package: b_4 holds the React host once
 * the start has built it; W is the key under which the Expo ads bridge keeps a placement's ad, view
 * and callbacks, and s the layout that it renders a placement's ad into.
 */
public final class f {
    public static Object b_4;

    /** A placement's key: its adRef, or, when it has none, the whole config. */
    public static String W(expo.modules.smsdk.config.AdConfig config) {
        return config.getAdRef().isEmpty() ? config.toString() : config.getAdRef();
    }

    /**
     * The layout that a placement's ad is rendered into: its customLayoutResource, looked up by
     * name among the app's layouts; null when it names none.
     */
    public static Integer s(expo.modules.smsdk.config.AdConfig config, android.content.Context context) {
        String name = config.getCustomLayoutResource();
        if (name == null || name.isEmpty()) {
            return null;
        }
        int id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
        return id == 0 ? null : id;
    }
}
