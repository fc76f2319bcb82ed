/*
 * Reports the opening of a push notification to the Shadowfax analytics library, using tracking
 * parameters carried as a Parcelable in an Intent extra. logOpenEngagement reads the Params and
 * the RemoteMessage from the intent, builds a string map of tracking fields, and sends it as an
 * "open" engagement with metadata taken from the message. When the intent has no Params, nothing
 * is logged. Params is written to and read from a Parcel in a fixed field order that both sides
 * must keep.
 */
package com.yahoo.doubleplay.tracking;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.messaging.RemoteMessage;
import com.quatador.mobile.shadowfax.ShadowfaxAnalytics;
import com.quatador.mobile.shadowfax.ShadowfaxMetaData;
import com.yahoo.doubleplay.common.util.StringUtils;
import com.yahoo.doubleplay.inject.DependencyInjector;
import com.yahoo.doubleplay.store.SharedStore;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushNotificationTracker {

    /**
     * Extra key under which the Params parcelable travels in the intent; getParamsFromIntent reads
     * it back.
     */
    static final String EXTRA_PUSH_NOTIFICATION_TRACKING_PARAMS =
            "com.yahoo.mobile.client.android.yahoo" +
                    ".PushNotification.PUSH_NOTIFICATION_TRACKING_PARAMS";

    @NonNull
    public final TrackingManager source;

    public PushNotificationTracker(@NonNull TrackingManager source) {
        this.source = source;
    }

    /**
     * Records that the notification which started the screen was opened.
     */
    public void trackNotificationOpen(@NonNull Intent intent) {
        logOpenEngagement(intent);
    }

    /**
     * Logs an open engagement of the push notification to Shadowfax.
     */
    public static void logOpenEngagement(@NonNull Intent intent) {
        // The message extra can be absent, which makes message null; buildTrackingMap handles a
        // null message by skipping the msg_id lookup.
        Params params = getParamsFromIntent(intent);
        RemoteMessage message = intent.getParcelableExtra("com.yahoo.mobile.client.android.yahoo.PostDetails.NOTIFICATION_MESSAGE");

        // Without Params nothing is logged, even when a message is present.
        if (params != null) {
            HashMap<String, String> additionalInfo =
                    buildTrackingMap(params, false, message);
            ShadowfaxMetaData meta = ShadowfaxMetaData.from(message);
            String messageFormat = params.messageFormat;
            ShadowfaxAnalytics.logNotificationEngagedEvent(params.messageText, meta, messageFormat, "open",
                    additionalInfo);
        }
    }

    @NonNull
    public static HashMap<String, String> buildTrackingMap(@NonNull Params params, boolean isPrefetched, @Nullable RemoteMessage message) {
        HashMap<String, String> trackingData = new HashMap<>();
        trackingData.put("msg_txt", params.messageText);
        trackingData.put("msg_format", params.messageFormat);
        trackingData.put("is_prefetched", Boolean.toString(isPrefetched));
        trackingData.put("t", Long.toString(System.currentTimeMillis()));

        if (message != null) {
            String rid = null;
            try {
                // rid comes from a JSON string stored under "rmeta" in the message data. Malformed
                // JSON, or JSON with no "rid" (getString throws for a missing key), is reported as
                // a handled exception, and msg_id is then left out.
                String rmeta = message.getData().get("rmeta");
                if (rmeta != null) {
                    JSONObject rmetaJson = new JSONObject(rmeta);
                    rid = rmetaJson.getString("rid");
                }
            } catch (JSONException e) {
                YCrashManager.logHandledException(
                        new IllegalStateException("Failed to extract rid from rivendell meta", e));
            }

            if (rid != null) {
                trackingData.put("msg_id", rid);
            }
        }

        // Optional ids are added only when StringUtils.isNotEmpty accepts them, so rejected values
        // never appear as keys.
        if (StringUtils.isNotEmpty(params.pstaid)) {
            trackingData.put("pstaid", params.pstaid);
        }
        if (StringUtils.isNotEmpty(params.communityId)) {
            trackingData.put("community_id", params.communityId);
        }

        // Calling equals on the constant keeps a null source safe. The shared store is fetched
        // only in this branch, where pl1 and the location's WOEID are added.
        if (Params.SOURCE_NEWS_LOCAL_APP.equals(params.source)) {
            SharedStore store = DependencyInjector.getInstance().getSharedStore();
            if (StringUtils.isNotEmpty(params.pl1)) {
                trackingData.put("pl1", params.pl1);
            }

            String location = store.getLocation().getWoeId();
            if (StringUtils.isNotEmpty(location)) {
                trackingData.put("loc", location);
            }
        }

        return trackingData;
    }

    @Nullable
    public static Params getParamsFromIntent(Intent intent) {
        // getExtras returns null when the intent has no extras, which leads to the null result
        // below.
        Bundle extras = intent.getExtras();

        if (extras != null) {
            // Sets the class loader so the Bundle can find the Params class when it unparcels the
            // extra.
            extras.setClassLoader(Params.class.getClassLoader());

            return extras.getParcelable(EXTRA_PUSH_NOTIFICATION_TRACKING_PARAMS);
        }

        return null;
    }

    /**
     * The {@link Parcelable} that holds tracking data.
     */
    public static class Params implements Parcelable {

        /**
         * Parcelable requires this CREATOR so Params can be rebuilt from a Parcel through the
         * Parcel constructor.
         */
        public static final Parcelable.Creator<Params> CREATOR = new Parcelable.Creator<Params>() {
            @Override
            public final Params createFromParcel(Parcel parcel) {
                return new Params(parcel);
            }

            @Override
            public final Params[] newArray(int n) {
                return new Params[n];
            }
        };

        private static final String SOURCE_NEWS_LOCAL_APP = "news_local_app";

        public final String messageText;
        public final String source;
        public final String pstaid;
        public final String messageFormat;
        public final String pl1;
        public final String messageTag;

        /**
         * Set to null by the Builder constructor and otherwise only carried through the parcel,
         * where it is the third string.
         */
        public final String unusedSlot;
        public final String communityId;
        public final String messageTitle;

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(@NonNull Parcel out, int flags) {
            // The order must match the Parcel constructor exactly, because strings are read back
            // by position. Swapping messageTitle and unusedSlot here would hand every later field
            // the wrong value.
            out.writeString(this.messageText);
            out.writeString(this.messageTitle);
            out.writeString(this.unusedSlot);
            out.writeString(this.source);
            out.writeString(this.pstaid);
            out.writeString(this.communityId);
            out.writeString(this.messageFormat);
            out.writeString(this.pl1);
            out.writeString(this.messageTag);
        }

        public Params(Parcel in) {
            this.messageText = in.readString();
            this.messageTitle = in.readString();
            this.unusedSlot = in.readString();
            this.source = in.readString();
            this.pstaid = in.readString();
            this.communityId = in.readString();
            this.messageFormat = in.readString();
            this.pl1 = in.readString();
            this.messageTag = in.readString();
        }

        public static final class Builder {
            public String messageText;
            public String messageTitle;
            public String source;
            public String pstaid;
            public String messageFormat;
            public String pl1;
            public String messageTag;
        }


        /**
         * The Builder has no communityId or unusedSlot, so Params built this way always has null
         * for both, and community_id never reaches the tracking map.
         */
        public Params(Builder builder) {
            this.unusedSlot = null;
            this.communityId = null;
            this.messageTitle = builder.messageTitle;

            this.messageText = builder.messageText;
            this.source = builder.source;
            this.pstaid = builder.pstaid;
            this.messageFormat = builder.messageFormat;
            this.pl1 = builder.pl1;
            this.messageTag = builder.messageTag;
        }
    }
}
