package com.valsatec.mobile.client.android.opss.ui;

/**
 * {@link GestureOutcome} listener interface.
 */

public interface GestureListener {
    /**
     * Receives one GestureOutcome per call.
     */
    void onGesture(GestureOutcome gestureOutcome);
}
