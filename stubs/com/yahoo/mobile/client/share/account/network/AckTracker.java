package com.yahoo.mobile.client.share.account.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.yahoo.mobile.client.share.device.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the sign-in SDK's account key acknowledgement (a sign-in service is not rebuilt): the
 * payload of one acknowledgement, kept under its ack id in the SDK's preferences until it is sent.
 * Its "stats" hold one entry for this attempt, with the state of the device's notifications.
 */
public class AckTracker {
    /** What the device tells of the acknowledged notification. */
    public static class AckParams {
        public boolean timedOut;
        public DeviceInfo deviceInfo;
        public boolean notificationsEnabled;
        public long timestamp;
        public int channelState;
        public boolean channelChecked;
    }

    private final Context context;
    public final String id;
    public final JSONObject payload = new JSONObject();

    public AckTracker(Context context, String id, AckParams params) {
        this.context = context;
        this.id = id;
        try {
            JSONObject stat = new JSONObject().put("timeout", params.timedOut)
                    .put("device", params.deviceInfo == null ? null : params.deviceInfo.model)
                    .put("notifications", params.notificationsEnabled).put("ts", params.timestamp);
            if (params.channelChecked) {
                stat.put("channel", params.channelState);
            }
            payload.put("stats", new JSONArray().put(stat));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getStorageKey(String id) {
        return "ack_" + id;
    }

    public SharedPreferences getPreferences() {
        return context.getSharedPreferences("account_key_acks", Context.MODE_PRIVATE);
    }
}
