package com.cyratra.android.kill_switch;

import com.cyratra.android.utils.TBLLogger;

/**
 * Status enumeration for kill switches.
 */
enum TBLKillSwitchStatus {

    /**
     * Note the inversion: 0 means On and 1 means Off, so a JSON value of 0 activates the kill
     * switch.
     */
    On(0),
    Off(1);

    private static final String TAG = TBLKillSwitchStatus.class.getSimpleName();

    private final int mValue;

    TBLKillSwitchStatus(int value) {
        mValue = value;
    }

    /**
     * @return the integer value associated with this status
     */
    public int getValue() {
        return mValue;
    }

    /**
     * Creates a {@code TBLKillSwitchStatus} from its integer value.
     *
     * @param value the integer value of the status
     * @return the matching {@code TBLKillSwitchStatus}, or {@code null} if not found
     */
    public static TBLKillSwitchStatus fromInt(int value) {
        for (TBLKillSwitchStatus status : values()) {
            if (status.mValue == value) {
                return status;
            }
        }
        TBLLogger.e(TAG, "Invalid kill switch status value: " + value);
        // Callers compare with ==, so an unknown value behaves like Off rather than throwing.
        return null;
    }
}
