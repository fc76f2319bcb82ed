package com.yahoo.mobile.client.share.crashmanager;

import java.util.EnumSet;

/** The tables of Android settings that a fatal report can include. */
public enum SystemSetting {
    SYSTEM,
    SECURE,
    GLOBAL;

    public static final EnumSet<SystemSetting> ALL = EnumSet.allOf(SystemSetting.class);
    public static final EnumSet<SystemSetting> NONE = EnumSet.noneOf(SystemSetting.class);
}
