package com.yahoo.uda.yi13n;

/**
 * The tracker's public names: the mode the "devmode" setting takes and the app lifecycle event
 * types that the analytics layer logs through it.
 */
public final class YI13N {
    private YI13N() {}

    public enum DevMode {
        DEBUG,
        PROD,
        STAGING,
        MANUAL
    }

    public enum LifeCycleEventType {
        APP_START,
        APP_STOP,
        APP_BACKGROUND,
        APP_FOREGROUND,
        APP_ACTIVE,
        APP_INACTIVE
    }
}
