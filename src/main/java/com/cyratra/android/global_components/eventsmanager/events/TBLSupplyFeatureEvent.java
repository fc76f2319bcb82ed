/*
 * Carries one supply-feature report as six string fields fixed at construction and serializes them
 * into the event's meta JSON. Sending over HTTP is blocked by throwing
 * UnsupportedOperationException. The short constructor sets message and key to null and scope to
 * "global". On serialization, type, state and value are put unconditionally, while message and key
 * appear only when non-null and scope only when it differs from "global". The public BRIDGE_KEY,
 * EVENT_TYPE, VALUE_KEY and EVENT_STATE constants name the fields and values that callers use when
 * building these events.
 */
package com.cyratra.android.global_components.eventsmanager.events;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.cyratra.android.global_components.network.TBLNetworkManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Supply feature event.
 *
 * <p><b>Important:</b> This event is NOT sent via HTTP. Use TBLEventsManager.sendSupplyFeatureEvent()
 * or TBLSupplyFeatureEventHandler instead.</p>
 */
@Keep
public class TBLSupplyFeatureEvent extends TBLEvent {

    // JSON keys for serialization
    private static final String JSON_KEY_EVENT_STATE = "event_state";
    private static final String JSON_KEY_EVENT_TYPE = "event_type";
    private static final String JSON_KEY_EVENT_VALUE = "event_value";
    private static final String JSON_KEY_EVENT_MSG = "event_msg";
    private static final String JSON_KEY_EVENT_KEY = "event_key";
    private static final String JSON_KEY_EVENT_SCOPE = "event_scope";

    // Bridge keys
    public static final String BRIDGE_KEY_EVENT_VALUE = "eventValue";
    public static final String BRIDGE_KEY_EVENT_MESSAGE = "eventMessage";
    public static final String BRIDGE_KEY_EVENT_KEY = "eventKey";
    public static final String BRIDGE_KEY_EVENT_SCOPE = "eventScope";
    public static final String BRIDGE_KEY_EVENT_STATE = "eventState";
    public static final String BRIDGE_KEY_EVENT_TYPE = "eventType";

    public static final String EVENT_TYPE_SDK_FETCH_REQUEST = "SDK_FETCH_REQUEST";
    public static final String EVENT_TYPE_SDK_CONFIG_READY = "SDK_CONFIG_READY";

    public static final String VALUE_KEY_STATUS = "status";
    public static final String VALUE_KEY_IS_INIT_SYNC = "is_init_sync";
    public static final String VALUE_KEY_DURATION = "duration";
    public static final String VALUE_KEY_TRIGGER = "trigger";

    public static final String EVENT_STATE_REPORTED = "REPORTED";

    @NonNull
    private final String mEventState;
    @NonNull
    private final String mEventType;
    @NonNull
    private final String mEventValue;
    private final String mEventMsg;
    private final String mEventKey;
    @NonNull
    private final String mEventScope;

    /**
     * Convenience form for the common case of no message, no key and global scope, so
     * extendedToJson emits only type, state and value.
     */
    public TBLSupplyFeatureEvent(@NonNull String eventType,
                                 @NonNull String eventState,
                                 @NonNull String eventValue) {
        this(eventType, eventState, eventValue, null, null, "global");
    }

    public TBLSupplyFeatureEvent(@NonNull String eventType,
                                 @NonNull String eventState,
                                 @NonNull String eventValue,
                                 String eventMsg,
                                 String eventKey,
                                 @NonNull String eventScope) {
        super("supply_feature");
        this.mEventType = eventType;
        this.mEventState = eventState;
        this.mEventValue = eventValue;
        this.mEventMsg = eventMsg;
        this.mEventKey = eventKey;
        this.mEventScope = eventScope;
    }

    /**
     * Callers that route every TBLEvent through extendedSendEvent must special-case this type,
     * otherwise the exception propagates.
     */
    @Override
    public void extendedSendEvent(TBLNetworkManager networkManager, SendEventCallback sendEventCallback) {
        // TBLSupplyFeatureEvent is NOT sent via HTTP
        throw new UnsupportedOperationException(
                "TBLSupplyFeatureEvent is not sent via HTTP. Use TBLEventsManager.sendSupplyFeatureEvent() or TBLSupplyFeatureEventHandler instead.");
    }

    @Override
    public JSONObject extendedToJson(JSONObject meta) throws JSONException {

        meta.put(JSON_KEY_EVENT_TYPE, mEventType);
        meta.put(JSON_KEY_EVENT_STATE, mEventState);
        meta.put(JSON_KEY_EVENT_VALUE, mEventValue);
        // Optional fields are left out rather than written as null, so this method adds between
        // three and six keys to whatever meta already held.
        if (mEventMsg != null) {
            meta.put(JSON_KEY_EVENT_MSG, mEventMsg);
        }
        if (mEventKey != null) {
            meta.put(JSON_KEY_EVENT_KEY, mEventKey);
        }
        // Scope is compared by value, so the default "global" is omitted and a reader must treat a
        // missing event_scope as global; a scope of "page", for example, yields event_scope
        // "page".
        if (!"global".equals(mEventScope)) {
            meta.put(JSON_KEY_EVENT_SCOPE, mEventScope);
        }
        return meta;
    }

    /**
     * Returns itself unchanged because no fields are read from meta, so the object keeps its
     * constructor values.
     */
    @Override
    public TBLEvent extendedFromJson(JSONObject meta) {
        // No additional fields to parse for TBLSupplyFeatureEvent
        return this;
    }

    /**
     * Value and scope are not checked, so an empty value still counts as valid, while a null or
     * empty type or state makes the event invalid.
     */
    @Override
    public boolean isValid() {
        // Event type and event state must be non-empty
        return !TextUtils.isEmpty(mEventType) && !TextUtils.isEmpty(mEventState);
    }

    public String getEventKey() {
        return mEventKey;
    }

    public String getEventMsg() {
        return mEventMsg;
    }

    public @NonNull String getEventScope() {
        return mEventScope;
    }

    public @NonNull String getEventState() {
        return mEventState;
    }

    public @NonNull String getEventType() {
        return mEventType;
    }

    public @NonNull String getEventValue() {
        return mEventValue;
    }
}
