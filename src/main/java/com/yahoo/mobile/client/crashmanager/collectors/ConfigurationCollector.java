/*
 * Renders selected android.content.res.Configuration fields as name=value lines for a crash
 * report, each line ending in a newline.
 */
package com.yahoo.mobile.client.crashmanager.collectors;

import android.content.res.Configuration;

/** The device configuration, the locale left out unless asked for. */
public final class ConfigurationCollector {
    public String collect(Configuration config, boolean includeLocale) {
        StringBuilder text = new StringBuilder();
        // The locale line comes first and only when includeLocale is true. It uses the Locale's
        // toString, e.g. "locale=en_US", and a null locale prints "null".
        if (includeLocale) text.append("locale=").append(config.locale).append('\n');
        text.append("orientation=").append(config.orientation).append('\n');
        // screenLayout and uiMode are bit-packed ints and are written raw, not decoded into their
        // parts.
        text.append("screenLayout=").append(config.screenLayout).append('\n');
        text.append("screenWidthDp=").append(config.screenWidthDp).append('\n');
        text.append("screenHeightDp=").append(config.screenHeightDp).append('\n');
        text.append("densityDpi=").append(config.densityDpi).append('\n');
        text.append("fontScale=").append(config.fontScale).append('\n');
        text.append("uiMode=").append(config.uiMode).append('\n');
        text.append("keyboard=").append(config.keyboard).append('\n');
        text.append("touchscreen=").append(config.touchscreen).append('\n');
        return text.toString();
    }
}
