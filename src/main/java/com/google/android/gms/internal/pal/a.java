package com.google.android.gms.internal.pal;

import android.util.Log;

/** A shrunk helper class in a library package: the app's error-log member and its remote-config switch reader. */
public final class a {
    private a() {}

    /** Logs the message begun in the builder, ended with the throwable, under the tag. */
    public static void p(Throwable throwable, StringBuilder message, String tag) {
        message.append(throwable);
        Log.e(tag, message.toString());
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
