/*
 * Fixed set of report statuses, each carrying the camel-case event name that reports write into
 * their JSON instead of the constant's name.
 */
package com.cyratra.android.global_components.network.requests.kusto;

import androidx.annotation.NonNull;

public enum  TBLKustoStatus {
    DID_SHOW("didShow"),
    DID_LOAD("didLoad"),
    DID_CLOSE("didClose"),
    DID_CLICK("didClick"),
    DID_REMOVE_BANNER("didRemoveBanner"),
    LOAD_DID_FAIL("loadDidFail");

    private final String mEventName;

    TBLKustoStatus(@NonNull String eventName) {
        mEventName = eventName;
    }

    public String getEventName() {
        return mEventName;
    }
}
