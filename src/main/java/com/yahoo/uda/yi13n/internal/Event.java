/*
 * Builds one analytics event and turns it into the JSON form used for upload. The constructor
 * merges base device, site and app parameters, config parameters, the caller's parameters and the
 * event and page names into one ParamMap, calls finish on it, and stores it with the link views
 * and metadata. Send time comes from the timeSeconds and timeMillis arguments, unless the caller's
 * parameters carry "_ts" or "_ms"; those entries are taken out of that map and win when they parse
 * as int. EventType gives each kind a short code that toString writes and eventTypeForString reads
 * back.
 */
package com.yahoo.uda.yi13n.internal;

import com.yahoo.uda.yi13n.EventMetadata;
import com.yahoo.uda.yi13n.LinkViews;
import com.yahoo.uda.yi13n.ParamMap;
import com.yahoo.uda.yi13n.SessionInfo;
import com.yahoo.uda.yi13n.impl.EventConstants;

import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

public final class Event {
    public enum EventType {
        PAGEVIEW,
        EVENT,
        CLICK,
        LINKVIEWS,
        DUMMY,
        EXCEPTION,
        ORIENTATION_CHANGE,
        TELEMETRY;

        /**
         * Reads a code back into a type. Every string that toString produces maps to its own
         * constant, and any other text falls through to DUMMY. A null argument throws
         * NullPointerException because equals is called on it.
         */
        public EventType eventTypeForString(String str) {
            if (str.equals("pv")) {
                return PAGEVIEW;
            } else if (str.equals("ev")) {
                return EVENT;
            } else if (str.equals("cl")) {
                return CLICK;
            } else if (str.equals("lv")) {
                return LINKVIEWS;
            } else if (str.equals("exception")) {
                return EXCEPTION;
            } else if (str.equals("orient_change")) {
                return ORIENTATION_CHANGE;
            } else if (str.equals("telemetry")) {
                return TELEMETRY;
            } else {
                return DUMMY;
            }
        }

        @Override
        public String toString() {
            // Each constant has its own case, so the empty-string default is not reached with the
            // current constants.
            switch (this) {
                case PAGEVIEW:
                    return "pv";
                case EVENT:
                    return "ev";
                case CLICK:
                    return "cl";
                case LINKVIEWS:
                    return "lv";
                case DUMMY:
                    return "dummy";
                case EXCEPTION:
                    return "exception";
                case ORIENTATION_CHANGE:
                    return "orient_change";
                case TELEMETRY:
                    return "telemetry";
                default:
                    return "";
            }
        }
    }

    /**
     * Client time in milliseconds as passed in. Unlike timeSeconds and timeMillis, it is never
     * replaced by values from the parameters.
     */
    public final long timestamp;
    public final ParamMap params;
    public final EventMetadata metadata;
    public final LinkViews linkViews;
    public final EventType eventType;
    public final Session session;
    public final SessionInfo sessionInfo;
    public int timeSeconds;
    public int timeMillis;

    public Event(EventType eventType, long timeStampMs, String pageName, String eventName, ParamMap params,
            LinkViews linkViews, EventMetadata metadata, JSONObject configMap, int timeSeconds, int timeMillis,
            Session session, DeviceInfo deviceInfo, SiteInfo siteInfo, AppInfo appInfo, SessionInfo sessionInfo, Properties baseOverrides, long appStartTime) {

        this.eventType = eventType;
        this.timestamp = timeStampMs;
        this.timeSeconds = timeSeconds;
        this.timeMillis = timeMillis;
        this.session = session;
        this.sessionInfo = sessionInfo;

        ParamMap finalParams = new ParamMap();

        if (params != null) {
            // The "_ts" and "_ms" entries are removed from the caller's own map, so the same
            // ParamMap passed again no longer carries them.
            String timeSeconds2 = (String) ((Map) params.map).get("_ts");
            String timeMillis2 = (String) ((Map) params.map).get("_ms");
            ((Map) params.map).remove("_ts");
            ((Map) params.map).remove("_ms");
            // A missing, empty or unparsable value keeps the constructor argument. For example,
            // "_ts" = "123" sets timeSeconds to 123, while "12a" or a number past int range leaves
            // it unchanged.
            if (!EventUtils.isEmpty(timeSeconds2)) {
                try {
                    this.timeSeconds = Integer.parseInt(timeSeconds2);
                } catch (NumberFormatException e) {
                    e.toString();
                    String str2 = EventConstants.TAG;
                }
            }
            if (!EventUtils.isEmpty(timeMillis2)) {
                try {
                    this.timeMillis = Integer.parseInt(timeMillis2);
                } catch (NumberFormatException e2) {
                    e2.toString();
                    String str3 = EventConstants.TAG;
                }
            }
        }

        // Sources are added in a fixed order: base, then config, then caller parameters.
        // Reordering these calls can change which value a key shared by two sources ends up with.
        EventUtils.addBaseParams(finalParams, deviceInfo, siteInfo, appInfo, baseOverrides, appStartTime);
        EventUtils.addConfigParams(finalParams, configMap);
        EventUtils.addParams(finalParams, params);
        if (!EventUtils.isEmpty(eventName)) {
            finalParams.put(eventName, "_E");
        }
        // The page name is recorded only for page views; every other type ignores pageName.
        if (eventType == EventType.PAGEVIEW && !EventUtils.isEmpty(pageName)) {
            finalParams.put(pageName, "_sn");
        }
        // finish runs before the map is assigned, so the params field never holds an unfinished
        // map.
        finalParams.finish();

        this.params = finalParams;
        this.linkViews = linkViews;
        this.metadata = metadata;
    }

    public long getTimeStampMillis() {
        return timestamp;
    }

    /** The event as the upload batch carries it: type, time and parameters, link views if any. */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("t", eventType.toString());
            // Writes the possibly overridden seconds and milliseconds, not the timestamp field.
            json.put("_ts", timeSeconds);
            json.put("_ms", timeMillis);
            json.put("pp", new JSONObject(params.map));
            if (linkViews != null) {
                json.put("lv", linkViews.toJSONArray());
            }
        } catch (org.json.JSONException e) {
            // the fields put so far are kept
        }
        return json;
    }
}
