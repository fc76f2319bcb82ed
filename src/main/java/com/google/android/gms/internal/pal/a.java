package com.google.android.gms.internal.pal;

import android.util.Log;

/** A shrunk helper class in a library package: the app's error-log member, its remote-config switch reader and a trace section opener. */
public final class a {
    private a() {}

    /** Logs the message begun in the builder, ended with the throwable, under the tag. */
    public static void p(Throwable throwable, StringBuilder message, String tag) {
        message.append(throwable);
        Log.e(tag, message.toString());
    }

    /** Opens a trace section named by the prefix and the name (ended by the caller). */
    public static void s(String prefix, String name) {
        android.os.Trace.beginSection(prefix + name);
    }

    /** A remote-config switch: the domain's boolean under the key, or the default without a config. */
    public static boolean y(com.yahoo.android.yconfig.YConfig config, String domain, String key, boolean defaultValue) {
        if (config == null) {
            return defaultValue;
        }
        com.yahoo.android.yconfig.ConfigSection section = config.getDomainConfig(domain);
        return section == null ? defaultValue : section.getBoolean(key, defaultValue);
    }
}
