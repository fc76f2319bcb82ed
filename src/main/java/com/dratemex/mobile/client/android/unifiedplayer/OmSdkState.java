package com.dratemex.mobile.client.android.unifiedplayer;

import com.dratemex.mobile.client.android.om.OMSDK;

/**
 * Process-wide OMSDK switches; sdkPresent is fixed at class load, while enabled and debugMode
 * start false.
 */
public final class OmSdkState {
    public static final OmSdkState INSTANCE;
    public boolean sdkPresent;
    public boolean enabled;
    public boolean debugMode;

    static {
        OmSdkState state = new OmSdkState();
        // The OMSDK is optional; detect whether it is on the classpath
        boolean present = false;
        // Looking the class up by name avoids linking it; a missing SDK leaves present false
        // rather than failing.
        try {
            Class.forName("com.dratemex.mobile.client.android.om.OMSDK");
            present = true;
        } catch (NoClassDefFoundError | Exception e) {}
        state.sdkPresent = present;
        INSTANCE = state;
    }

    public OmSdkState() {
    }

    /**
     * Checks if the OMSDK is available.
     * <p>
     * This method returns {@code true} if all of the following are true:
     * <ul>
     *   <li>{@link #sdkPresent} is set to {@code true}</li>
     *   <li>{@link #enabled} is set to {@code true}</li>
     *   <li>The OMSDK is activated</li>
     * </ul>
     */
    public final boolean isAvailable() {
        // OMSDK is touched only after both flags are true, so this does not reach into a missing
        // SDK.
        return sdkPresent && enabled && OMSDK.Companion.isActivated();
    }
}
