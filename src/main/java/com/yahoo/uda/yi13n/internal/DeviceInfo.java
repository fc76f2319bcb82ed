/*
 * Holds device, locale, display and time-zone strings exactly as passed, with no null check, for
 * Utils.addDefaultParams to copy into events, where each null or empty value is skipped.
 */
package com.yahoo.uda.yi13n.internal;

import android.os.Build;

import com.yahoo.uda.yi13n.EventData;

public final class DeviceInfo extends EventData {
    public final String osVersion;
    public final String deviceModel;
    public final String locale;
    public final String language;
    public final String screenResolution;
    public final String carrier;
    public final String orientation;
    public final String timezoneOffset;

    /**
     * screenRes is stored as screenResolution, and locale is passed after orientation even though
     * its field is declared earlier.
     */
    public DeviceInfo(String osVersion, String deviceModel, String language, String screenRes, String carrier, String orientation, String locale, String timezoneOffset) {
        String _deviceModel = Build.DEVICE;
        String _osVersion = Build.VERSION.RELEASE;

        this.osVersion = osVersion;
        this.deviceModel = deviceModel;
        this.language = language;

        this.screenResolution = screenRes;
        this.carrier = carrier;
        this. orientation = orientation;
        this.locale = locale;
        this.timezoneOffset = timezoneOffset;
    }
}
