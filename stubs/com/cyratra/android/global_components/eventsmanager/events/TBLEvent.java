// Stand-in for the content-recommendation SDK's event base (see Taboola.kt): a named event that
// its kinds fill with their own fields and may send.
package com.cyratra.android.global_components.eventsmanager.events;

import com.cyratra.android.global_components.network.TBLNetworkManager;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TBLEvent {
    public interface SendEventCallback {
        void onSuccess();

        void onFailure(String error);
    }

    private final String name;

    protected TBLEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract void extendedSendEvent(TBLNetworkManager networkManager, SendEventCallback sendEventCallback);

    public abstract JSONObject extendedToJson(JSONObject meta) throws JSONException;

    public abstract TBLEvent extendedFromJson(JSONObject meta);

    public abstract boolean isValid();
}
